package app.core;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The one progress prompt shown while a long step runs (a server being reached).
 */
public class ProgressNotifier {
    private static MaterialDialog dialog;

    public static void show(Context context, int titleRes, int messageRes) {
        hide();
        dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(titleRes, null);
        dialog.message(messageRes, null, null);
        dialog.cancelable(false);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
