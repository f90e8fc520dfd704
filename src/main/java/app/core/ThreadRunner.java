package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool.
 */
public final class ThreadRunner {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private ThreadRunner() {
    }

    public static void run(Runnable task) {
        POOL.execute(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
