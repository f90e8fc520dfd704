package app.core

import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import java.util.Locale

/**
 * Size, time and bitrate texts and small view helpers for the video player.
 */
object FileFormatter {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /**
     * Shows [child] centred over [parent] and removes it after [durationMs].
     */
    fun showTemporaryView(parent: ViewGroup, child: View, durationMs: Long) {
        parent.addView(child, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        parent.postDelayed({ parent.removeView(child) }, durationMs)
    }

    /** 1536 gives "1.5 KB"; under 1024 the bytes stay whole, e.g. "512 B". */
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "$size B"
        var value = size.toDouble()
        var unit = -1
        while (value >= 1024 && unit < 3) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.1f %cB", value, "KMGT"[unit])
    }

    /** 65000 gives "01:05"; an hour or more adds the hours, e.g. "1:00:05". */
    fun formatMilis(millis: Long): String {
        val seconds = millis / 1000
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** Null for a bitrate of 0 or less; 1500000 gives "1.5 Mbps". */
    fun formatBitrate(bitsPerSecond: Long): String? = when {
        bitsPerSecond <= 0 -> null
        bitsPerSecond >= 1_000_000 -> String.format(Locale.US, "%.1f Mbps", bitsPerSecond / 1_000_000.0)
        else -> String.format(Locale.US, "%d kbps", bitsPerSecond / 1000)
    }
}
