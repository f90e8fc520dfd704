package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * Remembers the last Nextcloud server added: its user, host and port.
 */
public class ServerSaver {

    public static void save(String username, String hostname, String port) {
        FMApplication.getInstance().getSharedPreferences("prefs_nextcloud_server", Context.MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("hostname", hostname)
                .putString("port", port)
                .apply();
    }
}
