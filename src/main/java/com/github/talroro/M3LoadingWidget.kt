package com.github.talroro

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import app.core.AnimIds
import app.core.LayoutIds
import app.core.ViewIds

class M3LoadingWidget(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val loadingView: View = LayoutInflater.from(context).inflate(LayoutIds.loadingWidget, this, true)
    /**
     * Loaded once and reused for every start of the spin.
     */
    private val spinAnimation = AnimationUtils.loadAnimation(context, AnimIds.loadingRotation)

    /**
     * Only VISIBLE spins; INVISIBLE and GONE both clear the animation.
     */
    private fun updateAnimation() {
        if (visibility == VISIBLE)
            loadingView.findViewById<ImageView>(ViewIds.loadingImage).startAnimation(spinAnimation)
        else loadingView.findViewById<ImageView>(ViewIds.loadingImage).clearAnimation()
    }

    /**
     * Each visibility change starts or clears the spin, so a hidden widget does not keep
     * animating.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateAnimation()
    }
}
