package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.filecontrolprovider.impl.netfs.mega.MegaFileSystem;
import com.pelsarel.files.manager.R;

import kotlin.Unit;

/**
 * Asks for the MEGA account's e-mail and password, signs in on a worker thread and, when MEGA
 * accepts them, keeps the account in ServerStore as "mega://user:password@mega.nz/".
 */
public class MegaLoginHandler {

    private final Context context;

    public MegaLoginHandler(Context context) {
        this.context = context;
    }

    public void showLogin() {
        View v = LayoutInflater.from(context).inflate(R.layout.mega_login, null);
        MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(R.string.mega_login, null);
        dialog.getView().getContentLayout().addCustomView(null, v, false, true, false);
        dialog.positiveButton(R.string.jx, null, d -> {
            String user = ((EditText) v.findViewById(R.id.mega_email)).getText().toString().trim();
            String password = ((EditText) v.findViewById(R.id.mega_password)).getText().toString();
            login(user, password);
            return Unit.INSTANCE;
        });
        dialog.negativeButton(R.string.js, null, null);
        dialog.show();
    }

    private void login(String user, String password) {
        BackgroundTask.execute(() -> {
            boolean ok = new MegaFileSystem().addServer(user, password);
            BackgroundTask.runOnUiThread(() -> {
                if (ok) {
                    ServerStore.getInstance().addServerEntry(
                            "mega://" + UrlEscaper.escape(user) + ":" + UrlEscaper.escape(password) + "@mega.nz/", "");
                    ToastUtils.show(context, R.string.mega_login_done, 0);
                } else {
                    ToastUtils.show(context, R.string.mega_login_failed, 0);
                }
            });
        });
    }
}
