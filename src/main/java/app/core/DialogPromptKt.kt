package app.core

import android.widget.CheckBox

import androidx.annotation.CheckResult
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Returns the check box prompt of the dialog's buttons layout.
 */
@get:CheckResult
val MaterialDialog.promptCheckBox: CheckBox
  get() {
    // Throws instead of returning null when no buttons layout is attached.
    return view.buttonsLayout?.checkBoxPrompt
        ?: throw IllegalStateException("The dialog does not have an attached buttons layout.")
  }
