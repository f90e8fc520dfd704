package app.core;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * Loads the main process's saved settings once its services start: the download folder that the
 * file monitor reports on and the real-time monitor switch.
 */
public final class MainProcessInitializer {
    private MainProcessInitializer() {
    }

    public static void init() {
        ServerStore store = ServerStore.getInstance();
        FileEventReporter.getInstance().setDownloadPath(store.getDownloadPath());
        FMApplication.downloadMonitoringEnabled = store.isRealTimeMonitor();
        FMApplication.getInstance().settingsLoaded = true;
    }
}
