package app.core;

import android.os.Environment;

/**
 * The device's built-in shared storage.
 */
public final class InternalStorage {

    private InternalStorage() {
    }

    public static String getPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
