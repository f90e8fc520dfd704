package app.core;

import android.util.Log;

/**
 * Debug traces of storage operations.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
