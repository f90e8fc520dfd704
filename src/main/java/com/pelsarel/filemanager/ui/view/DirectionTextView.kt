/*
 * A text view that takes its text direction from the locale rather than from its content. It sets
 * this once at construction, and subclasses inherit it.
 */
package com.pelsarel.filemanager.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class DirectionTextView(
    context: Context,
    attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    init {
        applyTextDirection()
    }

    private fun applyTextDirection() {
        textDirection = TEXT_DIRECTION_LOCALE
    }
}
