/*
 * Collects a protocol, domain, port, credentials and alias for a new server, validates them,
 * records whether the server uses https, then passes a URI holding the credentials to addServer.
 * saveServerInfo later splits the stored URL's authority back into host and port for ServerSaver.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.pelsarel.files.manager.R;

public class ServerAddDialog extends GenericAuthDialog {

    /**
     * Default state matches plain http on port 80 until the protocol group changes it.
     */
    private boolean useHttps = false;
    private String domain = null;
    private int port = 80;

    public ServerAddDialog(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        view = LayoutInflater.from(this.context).inflate(R.layout.l4, null);
    }

    @Override
    void setupViews() {
        ((RadioGroup) view.findViewById(R.id.protocol_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                useHttps = (checkedId != R.id.nextcloud_protocol_http);
                // Any button other than the http one selects https; the port field gets 443 or 80,
                // and the user may still edit it.
                port = useHttps ? 443 : 80;
                ((EditText) view.findViewById(R.id.port)).setText(String.valueOf(port));
            }
        });
        // Called after the listener is attached to the protocol group.
        super.setupViews();
    }

    @Override
    void onConfirm() {
        domain = ((EditText) view.findViewById(R.id.domain)).getText().toString();
        // An empty or non-numeric port is reported with the same message as a missing
        // required field.
        try {
            port = Integer.parseInt(((EditText) view.findViewById(R.id.port)).getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.show(R.string.a36);

            return;
        }
        String username = ((EditText)view.findViewById(R.id.username)).getText().toString();
        String password = ((EditText)view.findViewById(R.id.password)).getText().toString();
        String alias = ((EditText) view.findViewById(R.id.alias)).getText().toString();

        // Domain, user name and password are required
        if (domain.length() == 0 || username.length() == 0 || password.length() == 0) {
            ToastUtils.show(R.string.a36);

            return;
        }

        // For domain "host" and port 8080 the host part is "host:8080".
        final String uri = buildUri(username, password, domain + ":" + port);

        ProgressNotifier.show(this.context, R.string.add_server_title, R.string.add_server);

        // Kept before the server is reached, which it is over https when this is set.
        ServerStore.getInstance().setNextcloudSsl(PathUtils4.toServerKey(domain + ":" + port), useHttps);
        addServer(uri, username, password, alias);
    }

    @Override
    void saveServerInfo(String accessUrl, String username, String password) {
        String endpointUrl = UrlPathUtils.removeCredentials(accessUrl);
        String hostnameAndPort = UrlPathUtils.getAuthority(endpointUrl);
        String hostname = hostnameAndPort;
        String port = "80";

        // Splits at the first colon: "host:8443" gives hostname "host" and port "8443"; with no
        // colon the port stays "80".
        if (hostnameAndPort.contains(":")) {
            int pos = hostnameAndPort.indexOf(":");
            port = hostnameAndPort.substring(pos + 1);
            hostname = hostnameAndPort.substring(0, pos);
        }

        ServerSaver.save(username, hostname, port);
    }

    @Override
    String buildUri(String username, String password, String host) {
        // baseUrl comes from the base dialog; the path is always "/".
        return PathUtils4.buildUrl(baseUrl, username, password, "/", host);
    }
}
