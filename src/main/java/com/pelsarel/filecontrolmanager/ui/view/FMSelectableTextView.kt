/*
 * Turns a quick tap into a click. An ACTION_UP that arrives within the system long-press timeout
 * of the last ACTION_DOWN calls onVisibilityChanged with GONE, then callOnClick, and consumes the
 * event. Slower releases, moves and other actions go to the base view's handling unchanged.
 */
package com.pelsarel.filecontrolmanager.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.pelsarel.filemanager.ui.view.DirectionTextView

class FMSelectableTextView(context: Context, attrs: AttributeSet):
    DirectionTextView(context, attrs){
    private var lastTouchTime: Long = 0
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {}
            MotionEvent.ACTION_UP -> {
                val currentTimeMillis = System.currentTimeMillis()
                val longPressTimeout = ViewConfiguration.getLongPressTimeout()
                if (currentTimeMillis - lastTouchTime < longPressTimeout) {
                    onVisibilityChanged(this, GONE)
                    callOnClick()
                    // The base view gets a cancelled copy instead of the real release, which ends
                    // its gesture without acting on the up; the copy is recycled after use.
                    val cancelEvent = MotionEvent.obtain(event)
                    cancelEvent.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancelEvent)
                    cancelEvent.recycle()
                    return true
                }
            }
            else -> {}
        }
        return super.onTouchEvent(event)
    }
}
