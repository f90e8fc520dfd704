/*
 * A bound service whose binder returns the service object itself, so a client in the same process
 * can call it directly. ProgressNotification uses it to call startForeground. onBind sets a
 * one-way started flag and returns the same LocalBinder to every client.
 */
package com.pelsarel.filecontrolmanager.ui.notification;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import android.app.Service;

public class FMNotificationBindService extends Service {

    /**
     * Set by markStarted on the first bind and never reset.
     */
    private boolean started = false;
    private LocalBinder binder = new LocalBinder();

    private void markStarted() {
        try {
            if (started) {
                return;
            }
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        markStarted();
        return binder;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class LocalBinder extends Binder {

        /**
         * Package-private, so only classes in this package, such as ProgressNotification, can get
         * the service back from the binder.
         */
        FMNotificationBindService getService() {
            return FMNotificationBindService.this;
        }
    }
}
