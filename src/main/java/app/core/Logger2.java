package app.core;

import android.util.Log;

/**
 * Debug messages of the app's views, formatted as String.format does.
 */
public final class Logger2 {
    private static final String TAG = "FileManager";

    private Logger2() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
