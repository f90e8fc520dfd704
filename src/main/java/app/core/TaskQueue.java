package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread the index writers queue their work on, run in submission order.
 */
public class TaskQueue {
    private static TaskQueue instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public void submit(Runnable runnable) {
        executor.execute(runnable);
    }
}
