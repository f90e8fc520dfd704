package app.core;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * Loads the main process's saved settings once its services start: the download folder that the
 * file monitor reports on and the real-time monitor switch. Saved servers and passwords stored
 * plain by an older version move to their encoded form (key_psd_encode) first.
 */
public final class MainProcessInitializer {
    private MainProcessInitializer() {
    }

    public static void init() {
        ServerStore store = ServerStore.getInstance();
        if (!store.isPsdEncode()) {
            store.migrateAll();
            store.setPsdEncode(true);
        }
        FileEventReporter.getInstance().setDownloadPath(store.getDownloadPath());
        FMApplication.downloadMonitoringEnabled = store.isRealTimeMonitor();
        FMApplication.getInstance().settingsLoaded = true;
    }
}
