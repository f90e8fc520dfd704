/*
 * Color helpers: one builds an alpha variant of a color, and the others resolve colors through a
 * MaterialDialog's window context.
 */
package app.core

import android.graphics.Color

import androidx.annotation.AttrRes
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.utils.MDUtil

/**
 * Replaces the alpha with the fraction of 255, truncated, so withAlpha(Color.RED, 0.5f) gives
 * alpha 127, which is 0x7FFF0000. Values outside 0..1 are not clamped before Color.argb.
 */
@CheckResult
@ColorInt
fun withAlpha(color: Int, alpha: Float) =
    Color.argb((0xFF * alpha).toInt(), Color.red(color), Color.green(color), Color.blue(color))

/**
 * Resolves a color from a resource, a theme attribute or the fallback callback by delegating to
 * MDUtil with the dialog's window context.
 */
@CheckResult
@ColorInt
fun MaterialDialog.resolveColor(
    @ColorRes colorRes: Int? = null,
    @AttrRes attrRes: Int? = null,
    callback: (() -> Int)? = null
) = MDUtil.resolveColor(windowContext, colorRes, attrRes, callback)

@CheckResult
fun MaterialDialog.resolveAttributes(
    attrs: IntArray,
    fallback: ((Int) -> Int)? = null
) = MDUtil.resolveColors(windowContext, attrs, fallback)
