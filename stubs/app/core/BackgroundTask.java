package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for src/main/java/app/core/BackgroundTask.java, which issue 4 (base) turns into the one
 * class behind post, execute, submit and runOnUiThread; until then FMApplication's two calls run
 * here (and FMNativeReceiver's submit, and TaskDispatcher's post onto the main thread, as the real
 * file posts). Delete this file when BackgroundTask comes into the build.
 */
public class BackgroundTask {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static java.util.concurrent.Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
