package com.pelsarel.filecontrolprovider.impl.local.adbshell;

import android.os.Build;

/**
 * Stand-in for src/main/java/.../impl/local/adbshell/AdbShellHelper.kt, which the ADB issue
 * brings in. The settings screen asks it whether the ADB route serves (from Android 11), as the
 * real file answers. Delete this file when AdbShellHelper comes into the build.
 */
public final class AdbShellHelper {
    private AdbShellHelper() {
    }

    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
