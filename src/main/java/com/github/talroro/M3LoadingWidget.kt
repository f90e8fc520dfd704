/*
 * A frame layout that inflates the loading layout into itself and rotates its loading image only
 * while visible, because every visibility change runs through the override below.
 */
package com.github.talroro

import com.pelsarel.files.manager.R
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView


class M3LoadingWidget(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * With attachToRoot true, inflate returns this widget itself, so the image lookups search the
     * widget's own children.
     */
    private val loadingView: View = LayoutInflater.from(context).inflate(R.layout.loadingWidget, this, true)
    private val spinAnimation = AnimationUtils.loadAnimation(context, R.anim.loadingRotation)

    private fun updateAnimation() {
        if (visibility == VISIBLE)
            loadingView.findViewById<ImageView>(R.id.loadingImage).startAnimation(spinAnimation)
        else loadingView.findViewById<ImageView>(R.id.loadingImage).clearAnimation()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateAnimation()
    }
}
