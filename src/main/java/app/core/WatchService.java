package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts the file monitor once, on the main thread, whose looper its handler needs.
 */
public final class WatchService {
    private static FileMonitor monitor;

    private WatchService() {
    }

    public static void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (monitor == null) {
                monitor = new FileMonitor();
                monitor.start();
            }
        });
    }

}
