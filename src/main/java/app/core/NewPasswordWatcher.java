/*
 * Clears the error on its TextInputLayout after every edit; onNetPasswordConfirm attaches it to
 * the new-password field of the change-password dialog (id 100).
 */
package app.core;

import android.text.Editable;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;

class NewPasswordWatcher extends SimpleTextWatcher {
    final SettingsFragment fragment;
    final TextInputLayout layout;

    NewPasswordWatcher(SettingsFragment fragment, TextInputLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(@NonNull Editable editable) {
        InputErrorHelper.clearError(this.layout);
    }
}
