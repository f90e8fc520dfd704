package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.media3.ui.PlayerView

/**
 * A PlayerView that reports long presses; its longPressController plays faster while one is held.
 */
open class GesturePlayerView(context: Context, attrs: AttributeSet?) : PlayerView(context, attrs) {
    protected val longPressController = LongPressController()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(e: MotionEvent) {
            this@GesturePlayerView.onLongPress(e)
        }
    })

    open fun onLongPress(e: MotionEvent) {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event) || handled
    }

    /**
     * start() keeps the current speed and plays at LONG_PRESS_SPEED; stop() puts the kept speed back.
     */
    inner class LongPressController {
        private var speedBefore = 1f

        fun start() {
            val player = player ?: return
            speedBefore = player.playbackParameters.speed
            player.setPlaybackSpeed(LONG_PRESS_SPEED)
        }

        fun stop() {
            player?.setPlaybackSpeed(speedBefore)
        }
    }

    companion object {
        const val LONG_PRESS_SPEED = 2f
    }
}
