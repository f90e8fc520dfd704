/*
 * Gathers, for one app, the number of its running processes and the total byte size of its cache
 * file list, and hands the figures to a listener. analyzeAsync calls onStart on the caller's
 * thread and runs collectCacheInfo on the shared AsyncTask thread pool. It then reports through
 * onResult on the main thread. collectCacheInfo returns null on any failure, which onPostExecute
 * turns into error=true with all counts at zero.
 */
package com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.core.AppEntry;
import app.core.AppScanManager;
import app.core.FileEntry;
import app.core.PackageSizeScanner;

import java.util.List;

/** Static utilities for collecting an app's cache file size and running process count. */
public class CacheAnalyzer {


    // ------------------------------------------------------------------
    // Data holder for collected cache information
    // ------------------------------------------------------------------

    public static class CacheInfo {
        /**
         * Sum of length() over every non-null, still-existing entry in the app's cache file list,
         * in bytes.
         */
        public long cacheSize;
        /**
         * Number of PIDs that PackageSizeScanner.findPids matched to the package; 0 when none are
         * running.
         */
        public int processCount;
        public long externalSize;
    }

    // ------------------------------------------------------------------
    // Listener interface
    // ------------------------------------------------------------------

    public interface ScanListener {
        void onStart();
        /**
         * error is true when collection produced null, and the three values are then 0.
         */
        void onResult(boolean error, int processCount, long cacheBytes, long externalBytes);
    }

    // ------------------------------------------------------------------
    // Core cache collection
    // ------------------------------------------------------------------

    public static CacheInfo collectCacheInfo(Context context, AppEntry appEntry) {
        // Stays null unless the whole try block completes, so any exception along the way makes
        // the method return null.
        CacheInfo info = null;
        try {
            String pkgName = appEntry.getPackageName();
            // A null or empty package name returns null before any system service is queried.
            if (TextUtils.isEmpty(pkgName)) {
                return null;
            }

            // The returned info is ignored; the call matters because a package that is not
            // installed throws NameNotFoundException, which lands in the catch and yields null.
            context.getPackageManager()
                    .getApplicationInfo(pkgName, 1152);

            // Find processes belonging to this package
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            // Both lists go to findPids together with the package name, and the length of the PID
            // array it returns becomes processCount.
            List<ActivityManager.RunningServiceInfo> runningServices =
                    am.getRunningServices(Integer.MAX_VALUE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                    am.getRunningAppProcesses();
            int[] pids = PackageSizeScanner.findPids(
                    runningServices, runningProcesses, pkgName);

            CacheInfo result = new CacheInfo();
            result.cacheSize = 0L;
            result.processCount = pids.length;
            result.externalSize = 0L;

            // Sum cache file sizes
            List<FileEntry> cacheFiles = appEntry.getCacheFiles();
            // A null list leaves cacheSize at 0, and null or deleted entries are skipped: files of
            // 100 and 250 bytes plus one deleted file sum to 350.
            if (cacheFiles != null) {
                for (FileEntry file : cacheFiles) {
                    if (file != null && file.exists()) {
                        result.cacheSize += file.length();
                    }
                }
            }
            // Only publish the result once every step has succeeded
            info = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception, including NameNotFoundException for a missing package, is reported as not
        // installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ------------------------------------------------------------------
    // Permission detail holder and async analysis
    // ------------------------------------------------------------------

    public static class PermissionDetail {
        public int iconRes;
        public int level;
        public String levelText;
        public String description;
        public String summary;
        public String title;
    }

    @SuppressLint("InlinedApi")
    public static void analyzeAsync(final Context context,
                                    final AppEntry appEntry,
                                    final ScanListener listener,
                                    final boolean forceRecompute) {
        // doInBackground runs collectCacheInfo off the main thread, and onPostExecute delivers its
        // result back on the main thread.
        AsyncTask<Void, Void, CacheInfo> task = new AsyncTask<Void, Void, CacheInfo>() {
            @Override
            protected CacheInfo doInBackground(Void... voids) {
                if (!forceRecompute) {
                    AppScanManager.getInstance().scan(appEntry);
                }
                return CacheAnalyzer.collectCacheInfo(context, appEntry);
            }

            @Override
            protected void onPostExecute(CacheInfo info) {
                // With a null listener the result is still computed but then discarded.
                if (listener != null) {
                    boolean error = false;
                    long cacheBytes = 0L;
                    long externalBytes = 0L;
                    int processCount = 0;
                    if (info == null) {
                        error = true;
                    } else {
                        processCount = info.processCount;
                        cacheBytes = info.cacheSize;
                        externalBytes = info.externalSize;
                    }
                    listener.onResult(error, processCount, cacheBytes, externalBytes);
                }
            }
        };

        // onStart fires synchronously before the task is queued, so it always comes before
        // onResult.
        if (listener != null) {
            listener.onStart();
        }
        // THREAD_POOL_EXECUTOR lets several analyses run in parallel instead of queuing behind
        // other AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
