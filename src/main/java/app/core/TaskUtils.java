package app.core;

import android.content.Intent;

/**
 * How another app's activity is started from this app's task.
 */
public final class TaskUtils {
    private TaskUtils() {
    }

    /**
     * Another app's activity starts in a task of its own; this app's stay in its task.
     */
    public static boolean needsNewTask(String packageName) {
        return !"com.pelsarel.files.manager".equals(packageName);
    }

    public static void addFlags(Intent intent, int flags) {
        intent.addFlags(flags);
    }
}
