package app.core;

import android.os.Build;

/**
 * Folders the app reaches only through the ADB helper.
 */
public final class RestrictedPaths {
    private RestrictedPaths() {
    }

    /**
     * A protected folder (Android/data, Android/obb) on Android 11 and later; with
     * supportSafFile, not below Android 13, where a granted document tree still opens it.
     */
    public static boolean isRestricted(String path, boolean supportSafFile) {
        return PathUtils4.isAdbPath(path) && !(supportSafFile && Build.VERSION.SDK_INT < 33);
    }
}
