package com.pelsarel.filecontrolmanager.ui.notification;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Stand-in for src/main/java/.../ui/notification/ProgressNotification.java, left out until the
 * notifications issue brings in NotificationHelper, ServiceBinder and FMNotificationBindService.
 * FMApplication binds the notification service at start; with no service yet there is nothing to
 * bind. Delete this file when ProgressNotification comes into the build.
 */
public class ProgressNotification {

    public static void bindNotificationService() {
    }

    public static int pendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }
}
