package app.core;

import android.os.Build;
import android.os.Environment;

/**
 * What the app may reach on this device.
 */
public final class DeviceState {
    private DeviceState() {
    }

    /**
     * All-files access on Android 11 and later: everything but the protected folders is open.
     */
    public static boolean hasPrivilegedAccess() {
        return Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }
}
