package app.core

import android.view.inputmethod.InputMethodManager

import com.afollestad.materialdialogs.WhichButton

/**
 * Returns early, leaving the positive button as it is, when the field is empty and force is false.
 */
fun updateCounterState(dialog: DialogView, force: Boolean) {
    val editText = InputFieldAccessor.editText(dialog)
    val inputLength = editText.text?.length ?: 0

    if (!force && inputLength == 0) {
        return
    }

    val maxLength = InputFieldAccessor.inputLayout(dialog).counterMaxLength
    // A max length of zero or less means no counter limit is set, so the button is left alone.
    if (maxLength <= 0) {
        return
    }

    val isWithinLimit = inputLength <= maxLength
    ActionButtons.setActionButtonEnabled(dialog, WhichButton.POSITIVE, isWithinLimit)
}

fun focusAndShowKeyboard(dialog: DialogView) {
    val editText = InputFieldAccessor.editText(dialog)
    // Posting defers focus and the keyboard request until the view's queued work runs; flag 1 is
    // SHOW_IMPLICIT.
    editText.post {
        editText.requestFocus()
        val inputMethodManager = dialog.context.getSystemService("input_method") as InputMethodManager
        inputMethodManager.showSoftInput(editText, 1)
    }
}
