package app.core;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Shows and clears the error line under a password row.
 */
public final class InputErrorHelper {
    private InputErrorHelper() {
    }

    public static void showError(TextInputLayout layout, String message) {
        layout.setErrorEnabled(true);
        layout.setError(message);
    }

    public static void clearError(TextInputLayout layout) {
        layout.setError(null);
        layout.setErrorEnabled(false);
    }
}
