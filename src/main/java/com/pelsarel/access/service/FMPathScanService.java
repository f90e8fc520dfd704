package com.pelsarel.access.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.FileMonitor;
import app.core.WatchPaths;
import app.core.WatchRequest;
import app.core.WatchService;

/**
 * The path watcher of releases before Android O, run as a started service so it lives on with the
 * process.
 */
public class FMPathScanService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, FMPathScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileMonitor.addListenPaths(new WatchRequest(WatchPaths.get()));
        WatchService.start();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
