/*
 * Radio button that shows one of two start-side icons depending on its checked state. Icons come
 * from the StateIconRadioButton styleable at construction or from the two setters. Every path that
 * changes the state or an icon ends in refreshIcon, which puts the matching drawable at the start
 * with its intrinsic bounds.
 */
package com.pelsarel.filecontrolmanager.ui.view

import com.pelsarel.files.manager.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import app.core.DrawableUtils

class StateIconRadioButton (context: Context, set: AttributeSet?) : AppCompatRadioButton(context, set) {

    private var startUncheckIcon: Drawable? = null
    private var startCheckIcon: Drawable? = null

    init {
        loadAttributes(context, set)
    }

    private fun loadAttributes(context: Context, set: AttributeSet?) {
        set?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.StateIconRadioButton)
            // Styleable index 1 holds the unchecked icon and index 0 the checked one; -1 marks an
            // absent attribute and leaves that icon null.
            var iconRes = typedArray.getResourceId(1, -1)
            if (iconRes != -1) startUncheckIcon = ContextCompat.getDrawable(context, iconRes)
            iconRes = typedArray.getResourceId(0, -1)
            if (iconRes != -1) startCheckIcon = ContextCompat.getDrawable(context, iconRes)
            typedArray.recycle()
        }
        refreshIcon()
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        refreshIcon()
    }

    private fun refreshIcon() {
        val icon = if (isChecked) startCheckIcon else startUncheckIcon
        // A null icon for the current state leaves whatever start drawable is already set.
        icon?.let { drawable ->
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }

    fun setStartCheckIconRes(iconRes: Int) {
        // A -1 result keeps the stored icon, but the refresh still runs.
        DrawableUtils.resolveDrawableRes(context, iconRes).takeIf { it != -1 }?.let {
            startCheckIcon = ContextCompat.getDrawable(context, it)
        }
        refreshIcon()
    }

    fun setStartUncheckIconRes(iconRes: Int) {
        DrawableUtils.resolveDrawableRes(context, iconRes).takeIf { it != -1 }?.let {
            startUncheckIcon = ContextCompat.getDrawable(context, it)
        }
        refreshIcon()
    }
}
