package app.core;

/**
 * Run on the background thread once the file watcher has been started: the listeners learn that
 * the monitor is up.
 */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void run() {
        FileEventReporter.getInstance().reportUpdate();
    }
}
