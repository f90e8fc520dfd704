package com.pelsarel.filecontrolmanager.ui.notification;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Stand-in for src/main/java/.../ui/notification/ProgressNotification.java, left out until
 * FMApplication, MainActivity, ServiceBinder and FMNotificationBindService are in the build. It
 * holds the one member the audio notification calls, as the file writes it. Delete this file when
 * ProgressNotification comes into the build.
 */
public class ProgressNotification {

    public static int pendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }
}
