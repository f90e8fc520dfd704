package com.github.talroro.gesture

import com.pelsarel.files.manager.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.github.talroro.M3PlayerActivity

import app.core.FileFormatter
import app.core.GesturePlayerView

/**
 * One long press at a time, shared through M3PlayerActivity.isLongPressActive; lifting or
 * cancelling the touch ends it.
 */
class M3LongPressPlayerView(context: Context, attrs: AttributeSet) : GesturePlayerView(context, attrs) {
    private var isLongPressed = false
    private var hintView: TextView? = null

    private fun removeHintView() {
        hintView?.let {
            overlayFrameLayout?.removeView(it)
        }
    }

    /**
     * Clearing the shared flag lets the next long press start.
     */
    private fun endLongPress() {
        M3PlayerActivity.isLongPressActive = false
        removeHintView()
        longPressController.stop()
    }

    fun showHintView() {
        // The hint is built once and reused on later presses.
        if (hintView == null) {
            hintView = TextView(context).apply {
                text = resources.getString(R.string.longPressHint)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.longPressHintTextSize))
                setTextColor(Color.WHITE)
                setBackgroundResource(R.drawable.longPressHintBackground)
                textDirection = View.TEXT_DIRECTION_LOCALE
                val horizontalPadding = resources.getDimensionPixelSize(R.dimen.longPressHintPaddingHorizontal)
                val verticalPadding = resources.getDimensionPixelSize(R.dimen.longPressHintPaddingVertical)
                setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            }
        }

        hintView?.let { hint ->
            overlayFrameLayout?.let { overlay ->
                if (overlay.indexOfChild(hint) == -1) {
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL or Gravity.TOP
                    ).apply {
                        // Centred horizontally, 65 dp below the top of the overlay.
                        val margin = FileFormatter.dpToPx(65)
                        setMargins(0, margin, 0, 0)
                    }
                    overlay.addView(hint, layoutParams)
                }
            }
        }
    }

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        // Ignored while any long press is active, so the controller is not started twice.
        if (M3PlayerActivity.isLongPressActive) return

        isLongPressed = true
        M3PlayerActivity.isLongPressActive = true
        longPressController.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        // Only the view that started the long press ends it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) &&
            isLongPressed
        ) {
            endLongPress()
            isLongPressed = false
        }
        // Every event still reaches the base class, so normal gesture handling continues.
        return super.onTouchEvent(event)
    }
}
