package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.files.manager.R;

/**
 * Adds a server of the picked type (smb, ftp, sftp, webdav): host, port, user, password and alias,
 * and SSL for the types that have a secure form (ftps, webdavs). The server is saved once it can
 * be listed (a Nextcloud account through CloudFiles).
 */
public class GenericAuthDialog {

    protected final Context context;
    protected View view;
    protected String baseUrl;
    protected String type;
    private String name;
    private MaterialDialog dialog;

    public GenericAuthDialog(Context context) {
        this.context = context;
    }

    public GenericAuthDialog setup(String name, String type) {
        this.name = name;
        this.type = type;
        this.baseUrl = type + "://";
        createView();
        setupViews();
        return this;
    }

    public void createView() {
        view = LayoutInflater.from(context).inflate(R.layout.generic_auth_dialog, null);
    }

    private static int defaultPort(String type) {
        switch (type) {
            case "smb":
                return 445;
            case "ftp":
                return 21;
            case "sftp":
                return 22;
            case "webdav":
                return 80;
            default:
                return -1;
        }
    }

    private static boolean hasSecureForm(String type) {
        return "ftp".equals(type) || "webdav".equals(type);
    }

    void setupViews() {
        EditText port = view.findViewById(R.id.port);
        if (port.getText().length() == 0 && defaultPort(type) > 0) {
            port.setText(String.valueOf(defaultPort(type)));
        }
        CheckBox ssl = view.findViewById(R.id.ssl);
        if (ssl != null) {
            ssl.setVisibility(hasSecureForm(type) ? View.VISIBLE : View.GONE);
        }
        dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, name);
        dialog.getView().getContentLayout().addCustomView(null, view, true, false, false);
        // A refused server leaves the dialog open for another try.
        dialog.noAutoDismiss();
        dialog.positiveButton(R.string.jx, null, d -> {
            onConfirm();
            return kotlin.Unit.INSTANCE;
        });
        dialog.negativeButton(R.string.js, null, d -> {
            d.dismiss();
            return kotlin.Unit.INSTANCE;
        });
    }

    public void display() {
        dialog.show();
    }

    private String text(int id) {
        return ((EditText) view.findViewById(id)).getText().toString().trim();
    }

    void onConfirm() {
        String host = text(R.id.domain);
        String port = text(R.id.port);
        String username = text(R.id.username);
        String password = ((EditText) view.findViewById(R.id.password)).getText().toString();
        String alias = text(R.id.alias);
        if (host.length() == 0) {
            ToastUtils.show(R.string.a36);
            return;
        }
        CheckBox ssl = view.findViewById(R.id.ssl);
        baseUrl = (ssl != null && ssl.isChecked() && hasSecureForm(type) ? type + "s" : type) + "://";
        if (baseUrl.startsWith("webdavs") && port.equals(String.valueOf(defaultPort(type)))) port = "443";
        String uri = buildUri(username, password, port.length() == 0 ? host : host + ":" + port);

        ProgressNotifier.show(this.context, R.string.add_server_title, R.string.add_server);

        addServer(uri, username, password, alias);
    }

    String buildUri(String username, String password, String host) {
        return PathUtils4.buildUrl(baseUrl, username, password, "/", host);
    }

    /**
     * Lists the server's root in the background; saves the server when that works, else shows why
     * it failed.
     */
    void addServer(final String uri, final String username, final String password, final String alias) {
        BackgroundTask.execute(() -> {
            String error = null;
            if (CloudFiles.isNextcloud(type)) {
                if (!CloudFiles.checkCredentials(type, uri))
                    error = context.getString(R.string.server_refused);
            } else {
                try {
                    FileProvider.getInstance().listFiles(uri);
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
            }
            final String failure = error;
            BackgroundTask.post(() -> {
                ProgressNotifier.hide();
                if (failure != null) {
                    ToastUtils.show(context, failure, Toast.LENGTH_LONG);
                    return;
                }
                saveServerInfo(uri, username, password);
                ServerStore.getInstance().addServerEntry(uri, alias);
                onServerAdded(alias, uri);
            });
        });
    }

    /**
     * The URL itself holds all a generic server needs; subclasses keep what else theirs needs.
     */
    void saveServerInfo(String accessUrl, String username, String password) {
    }

    void onServerAdded(String alias, String url) {
        dialog.dismiss();
    }
}
