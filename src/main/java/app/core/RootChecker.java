package app.core;

import android.content.Context;

/**
 * Whether the device grants root: a su that runs a command.
 */
public final class RootChecker {
    private RootChecker() {
    }

    public static boolean isRooted(Context context) {
        return NativeRootClient.startDaemon(true);
    }
}
