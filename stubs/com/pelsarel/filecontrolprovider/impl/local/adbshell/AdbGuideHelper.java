package com.pelsarel.filecontrolprovider.impl.local.adbshell;

import android.content.Context;

/**
 * Stand-in for src/main/java/.../impl/local/adbshell/AdbGuideHelper.kt, left out until the ADB
 * issue brings in AdbGuideActivity and AdbShellHelper. TaskRunnable opens the guide for a
 * protected folder (task type 10); here the guide cannot run, so it reports failure at once.
 * Delete this file when AdbGuideHelper comes into the build.
 */
public class AdbGuideHelper {
    private Runnable fail;

    public AdbGuideHelper(Context context) {
    }

    public void setCallbacks(Runnable success, Runnable fail) {
        this.fail = fail;
    }

    public void showGuideDialog() {
        if (fail != null) {
            fail.run();
        }
    }
}
