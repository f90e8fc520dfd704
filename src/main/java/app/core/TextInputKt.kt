/*
 * Helpers for a MaterialDialog input field: one enables the positive button only while the text
 * length stays within the counter maximum, and the other focuses the field and opens the soft
 * keyboard.
 */
package app.core

import android.view.inputmethod.InputMethodManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.getInputLayout

fun updateCounterState(dialog: MaterialDialog, force: Boolean) {
    val editText = dialog.getInputField()
    val inputLength = editText.text?.length ?: 0

    // Empty text leaves the button unchanged unless force is set.
    if (!force && inputLength == 0) {
        return
    }

    val maxLength = dialog.getInputLayout().counterMaxLength
    // A maximum of zero or less means no limit. With a maximum of 10, 12 characters disable the
    // button and 10 enable it.
    if (maxLength <= 0) {
        return
    }

    val isWithinLimit = inputLength <= maxLength
    dialog.setActionButtonEnabled(WhichButton.POSITIVE, isWithinLimit)
}

fun focusAndShowKeyboard(dialog: MaterialDialog) {
    val editText = dialog.getInputField()
    // Posted, so focus and keyboard requests run later on the field's queue, not immediately.
    editText.post {
        editText.requestFocus()
        val inputMethodManager = dialog.context.getSystemService("input_method") as InputMethodManager
        inputMethodManager.showSoftInput(editText, 1)
    }
}
