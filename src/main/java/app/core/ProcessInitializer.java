package app.core;

import android.os.StrictMode;

/**
 * Set up in every process of the app: files are handed to other apps as file:// URIs, which the
 * VM policy of Android N and later would refuse.
 */
public final class ProcessInitializer {
    private static boolean done;

    private ProcessInitializer() {
    }

    public static synchronized void init() {
        if (done) {
            return;
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        done = true;
    }
}
