package com.github.talroro

import android.content.Context
import android.util.AttributeSet

import com.github.talroro.gesture.M3LongPressPlayerView

/**
 * The player activity's view: long press to play faster, and a zoom scale on the video surface.
 */
class M3CustomPlayerView(context: Context, attrs: AttributeSet) : M3LongPressPlayerView(context, attrs) {
    fun setScale(scale: Float) {
        videoSurfaceView?.let {
            it.scaleX = scale
            it.scaleY = scale
        }
    }
}
