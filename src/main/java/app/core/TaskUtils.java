package app.core;

import android.content.Intent;

/**
 * How an intent for another app is started.
 */
public final class TaskUtils {

    private TaskUtils() {
    }

    /** Another app's activity starts in a task of its own. */
    public static boolean needsNewTask(String packageName) {
        return !"com.pelsarel.files.manager".equals(packageName);
    }

    public static void addFlags(Intent intent, int flags) {
        intent.addFlags(flags);
    }
}
