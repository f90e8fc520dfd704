/*
 * Base ViewGroup that owns one stroke Paint for dividers, which subclasses fetch through
 * prepareDividerPaint while drawing. The paint's color is read from the dialog's theme on every
 * call, so dialog must be assigned before the first draw that uses it. Setting drawDivider
 * invalidates the view so the change shows on the next frame.
 */
package app.core

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

@RestrictTo
abstract class DividerGroupView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
  var drawDivider: Boolean = false
    set(drawDivider) {
      field = drawDivider
      invalidate()
    }

  private val dividerPaint: Paint = Paint()

  lateinit var dialog: MaterialDialog

  protected val dividerHeight: Int

  init {
    // Divider height in whole pixels, taken from the same dimension that sets the stroke width
    // below.
    this.dividerHeight = with(MDUtil) { dimenPx(R.dimen.md_divider_height) }
    // A ViewGroup skips its own drawing by default, so without this the dividers would never be
    // drawn.
    setWillNotDraw(false)

    this.dividerPaint.style = Paint.Style.STROKE
    this.dividerPaint.strokeWidth = context.resources.getDimension(R.dimen.md_divider_height)
    this.dividerPaint.isAntiAlias = true
  }

  /** Returns the appropriate color to use for drawing the dividers. */
  private val dividerColor: Int
    get() = MDUtil.resolveColor(dialog.context, attr = R.attr.md_divider_color)

  /** Prepares the paint object with the divider color. */
  protected fun prepareDividerPaint(): Paint {
    dividerPaint.color = dividerColor
    return dividerPaint
  }
}
