/*
 * Wraps a MaterialDialog that holds a password field, a show-password checkbox and a remember
 * checkbox that can be hidden. The remember flag starts at the constructor's default and then
 * follows the checkbox. getPassword reads the field and empties it afterwards when remember is
 * false. Buttons and the cancel and dismiss listeners are attached through the setter methods
 * before show is called.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.files.manager.R;

import kotlin.Unit;

public class PasswordDialog2 {
    private EditText passwordField;
    private CheckBox rememberCheckBox;
    private MaterialDialog dialog;
    private boolean remember = true;

    public PasswordDialog2(Context context, boolean defaultChecked, boolean showRememberCheckbox) {
        dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        this.remember = defaultChecked;

        // Create layout with password field and checkbox
        View dialogView = LayoutInflater.from(context).inflate(R.layout.ju, null);

        // Setup remember checkbox
        rememberCheckBox = dialogView.findViewById(R.id.remember_checkbox);
        rememberCheckBox.setChecked(defaultChecked);
        // Keeps remember in step with the box even when the box is hidden; a hidden box can't be
        // toggled, so the constructor's default stays in force.
        rememberCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> remember = isChecked);
        if (showRememberCheckbox) {
            rememberCheckBox.setVisibility(View.VISIBLE);
        } else {
            rememberCheckBox.setVisibility(View.GONE);
        }

        // Setup password field
        passwordField = dialogView.findViewById(R.id.edit_psd);
        // Saved before any toggle so that unchecking the show box restores the layout's original
        // input type.
        int defaultInputType = passwordField.getInputType();
        CheckBox showPasswordCheckbox = dialogView.findViewById(R.id.show_psd_checkbox);
        showPasswordCheckbox.setVisibility(View.VISIBLE);
        showPasswordCheckbox.setOnCheckedChangeListener((v, checked) -> {
            if (checked) {
                passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                passwordField.setInputType(defaultInputType);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            passwordField.setSelection(passwordField.getText().length());
        });

        passwordField.setHint("");


        // Set as custom view
        dialog.getView().getContentLayout().addCustomView(null, dialogView, false, true, true);

        dialog.title(R.string.tw, null);
    }

    /**
     * Only BUTTON_POSITIVE and BUTTON_NEGATIVE are wired, and any other value is ignored. The
     * listener receives the MaterialDialog as its DialogInterface together with the which value,
     * and each lambda returns Unit because the callback is a Kotlin function.
     */
    public void setButton(int which, CharSequence text, final DialogInterface.OnClickListener listener) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.positiveButton(null, text, builder -> {
                listener.onClick(builder, which);
                return Unit.INSTANCE;
            });
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.negativeButton(null, text, builder -> {
                listener.onClick(builder, which);
                return Unit.INSTANCE;
            });
        }
    }

    public String getPassword() {
        String password = passwordField.getText().toString();
        // With remember false, typing abc gives abc on the first call and an empty string on a
        // second call, because the field has been cleared.
        if (!remember) {
            passwordField.setText("");
        }
        return password;
    }

    public boolean isRemembered() {
        return remember;
    }

    public void setOnCancel(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setOnDismiss(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
