/*
 * Loads a Typeface for a MaterialDialog from either a font resource id or a theme attribute that
 * points to one. A failed load prints its stack trace and yields null.
 */
package app.core

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.AttrRes
import androidx.annotation.CheckResult
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil

object FontLoader {
    @CheckResult fun MaterialDialog.loadTypeface(@FontRes fontResId: Int? = null, @AttrRes fontAttrResId: Int? = null): Typeface? {
        // fontResId takes precedence; fontAttrResId is used only when fontResId is null.
        MDUtil.assertOneSet("font", fontAttrResId, fontResId)

        if (fontResId != null) return loadTypefaceOrNull(context, fontResId)
        else {
            requireNotNull(fontAttrResId)
            val attrs = context.theme.obtainStyledAttributes(intArrayOf(fontAttrResId))
            try {
                // An attribute that resolves to no resource gives 0, which maps to null rather
                // than a failed lookup.
                val fontId = attrs.getResourceId(0, 0)
                return if (fontId == 0) null else loadTypefaceOrNull(context, fontId)
            } finally {
                // Runs in finally, so the TypedArray is recycled even if reading it throws.
                attrs.recycle()
            }
        }
    }

    private fun loadTypefaceOrNull(context: Context, fontResId: Int): Typeface? {
        return try {
            ResourcesCompat.getFont(context, fontResId)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
