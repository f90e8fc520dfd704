/*
 * Keeps the selected aspect-ratio index and applies it to the player view. The index can come from
 * a quick cycle or from a popup list of options. Each change sets the view's resize mode, fixes
 * the aspect frame's ratio when the mode needs one, and shows a short toast with the ratio's name.
 * While the popup is open, the controller stays visible; its old timeout is put back when the
 * popup is dismissed.
 */
package com.github.talroro.handler

import com.pelsarel.files.manager.R
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView

import androidx.media3.ui.AspectRatioFrameLayout

import com.github.talroro.M3CustomPlayerView
import com.github.talroro.M3PlayerActivity

import app.core.FileFormatter

class AspectRatioController(activity: M3PlayerActivity) {
    /**
     * The index into AspectRatioType entries; it can reach 9 through the popup but only 4 through
     * cycling.
     */
    private var currentIndex = 0
    private val popupWindow = PopupWindow(activity)
    /**
     * Each id's position here doubles as its enum index, so this list must keep the same order as
     * AspectRatioType.
     */
    private val viewIds = intArrayOf(
        R.id.ratioFit, R.id.ratioFill, R.id.ratioCrop, R.id.ratio16x9, R.id.ratio4x3,
        R.id.ratio16x10, R.id.ratio221x1, R.id.ratio235x1, R.id.ratio239x1, R.id.ratio5x4
    ).toList()

    init {
        // Resource-backed ratio labels need a context, so one is set before any text is read.
        AspectRatioType.initialize(activity)
    }

    fun cycleRatio(playerView: M3CustomPlayerView, activity: M3PlayerActivity) {
        // Cycling covers only the first five entries: 0→1→2→3→4, then 4 % 10 = 4 > 3 gives 0. An
        // index of 9 picked in the popup also returns to 0.
        currentIndex = if (((currentIndex % AspectRatioType.getRatioCount()) > 3)) 0
        else ++currentIndex
        playerView.setScale(1f)
        this.applyResizeMode(playerView, activity)
        this.showRatioToast(playerView, activity)
    }

    /**
     * Dismisses the popup when [key] is nonzero and the popup is showing.
     */
    fun dismissIfShowing(key: Int) {
        if (key != 0 && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    private fun applyResizeMode(view: M3CustomPlayerView, activity: M3PlayerActivity) {
        when (AspectRatioType.getTypeAt(currentIndex)) {
            AspectRatioType.FIT -> {
                // The values 0, 3 and 4 match AspectRatioFrameLayout's fit, fill and zoom modes.
                view.resizeMode = 0
                this.updateAspectLayout(activity)
            }
            AspectRatioType.FILL -> view.resizeMode = 3
            AspectRatioType.CROP -> view.resizeMode = 4
            AspectRatioType.R_16_9, AspectRatioType.R_4_3, AspectRatioType.R_16_10,
            AspectRatioType.R_221_1, AspectRatioType.R_235_1, AspectRatioType.R_239_1,
            AspectRatioType.R_5_4 -> {
                view.resizeMode = 0
                updateAspectLayout(activity)
            }
        }
    }

    private fun updateAspectLayout(activity: M3PlayerActivity) {
        val container = activity.findViewById<AspectRatioFrameLayout>(R.id.aspectRatioFrame)
        container ?: return
        // FIT keeps whRatio at -1, so it skips this step and takes its ratio from the video size
        // below.
        if (AspectRatioType.getTypeAt(currentIndex).whRatio != -1f)
            container.setAspectRatio(AspectRatioType.getTypeAt(currentIndex).whRatio)
        if (AspectRatioType.getTypeAt(currentIndex) == AspectRatioType.FIT) M3PlayerActivity.player?.videoSize
            ?.let { size ->
                if (size.width > 0 && size.height > 0)
                    // For example, a 1920×1080 video sets a ratio of about 1.78. A zero dimension
                    // leaves the earlier ratio in place.
                    container.setAspectRatio(size.width.toFloat() / size.height)
            }
    }

    fun showPopup(playerView: M3CustomPlayerView, activity: M3PlayerActivity, anchor: View) {
        popupWindow.update()

        // A second tap on the anchor closes an open popup instead of reopening it.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }

        val timeout = playerView.getControllerShowTimeoutMs()
        // A timeout of -1 keeps the controls shown while the popup is open; the dismiss listener
        // restores the saved value.
        playerView.setControllerShowTimeoutMs(-1)

        popupWindow.setOnDismissListener { playerView.setControllerShowTimeoutMs(timeout) }

        val popupView = LayoutInflater.from(activity).inflate(R.layout.aspectRatioPopup, null)
        popupWindow.contentView = popupView

        // The view is measured before it is shown, so its natural size can set the window size and
        // the horizontal offset.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight

        this.highlightOptions(popupView)

        // Apply clicks
        this.bindOptionClicks(popupView) { value ->
            currentIndex = value
            applyResizeMode(playerView, activity)
            updateIcon(playerView, activity, activity.findViewById(R.id.aspectRatioButton))
            popupWindow.dismiss()
            showRatioToast(playerView, activity)
        }

        popupWindow.width = popupWidth
        popupWindow.height = popupHeight
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This centres the popup under the anchor and then shifts it 10 dp right; for example, a
        // 48 px anchor and a 200 px popup give 24 − 100 + dp(10).
        val xOff = anchor.width / 2 - popupWidth / 2 + FileFormatter.dpToPx(10)
        popupWindow.showAsDropDown(anchor, xOff, 0)
    }

    private fun bindOptionClicks(view: View, onSelect: (Int) -> Unit) {
        for (i in viewIds.indices) {
            val option = view.findViewById<TextView>(viewIds[i])
            option.setOnClickListener {
                this.highlightOptions(view)
                // The loop position i is passed on as the new enum index.
                onSelect(i)
            }
        }
    }

    private fun highlightOptions(view: View) {
        for (i in viewIds.indices) {
            val option = view.findViewById<TextView>(viewIds[i])
            // The stored index is reduced modulo the entry count before it is compared with each
            // option's position.
            if ((currentIndex % AspectRatioType.getRatioCount()) == i) {
                option.setTextColor(Color.parseColor("#FFBA26"))
            } else option.setTextColor(Color.parseColor("#ffffff"))
            // Options left empty in the layout get their label from the enum entry at the same
            // position.
            if (option.getText() == null || option.getText().isEmpty())
                option.text = AspectRatioType.getTextAt(i)
        }
    }

    private fun showRatioToast(view: M3CustomPlayerView, activity: M3PlayerActivity) {
        val toastView = activity.layoutInflater.inflate(R.layout.aspectRatioToast, null, false)
        val textView = toastView.findViewById<TextView>(R.id.aspectRatioText)
        textView.text = AspectRatioType.getTypeAt(currentIndex).text
        FileFormatter.showTemporaryView(view, toastView, 1200L)
    }

    fun updateIcon(playerView: M3CustomPlayerView, activity: M3PlayerActivity, view: ImageButton) {
        // The icon follows the current index, so call this after each index change to keep it in
        // step.
        view.setImageResource(AspectRatioType.getTypeAt(currentIndex).iconRes)
    }
}
