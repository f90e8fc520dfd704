package app.core;

import android.content.Context;
import android.content.DialogInterface;

import com.pelsarel.files.manager.R;

/**
 * The password prompt of an archive that a task opens (task type 6): OK answers status 4, cancel
 * status 3, each with whether the password is to be remembered. The typed password stays readable
 * through getPassword.
 */
public class PasswordDialog extends PasswordDialog2 {
    public interface ResultListener {
        void onResult(int type, boolean success);
    }

    public final String archivePath;

    public PasswordDialog(Context context, String archivePath, ResultListener listener) {
        super(context, true, true);
        this.archivePath = archivePath;
        setButton(DialogInterface.BUTTON_POSITIVE, context.getText(android.R.string.ok),
                (dialog, which) -> listener.onResult(4, isRemembered()));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel),
                (dialog, which) -> listener.onResult(3, false));
    }
}
