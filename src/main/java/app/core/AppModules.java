package app.core;

import java.io.File;

/**
 * Joins the main process's parts: a change the file monitor reports makes the folder that holds
 * the file be read again, and the category index follow it.
 */
public final class AppModules {
    private static boolean done;

    private AppModules() {
    }

    public static synchronized void init() {
        if (done) {
            return;
        }
        done = true;
        FileEventReporter.getInstance().addListener(new CategoryIndexWriter.Follower());
        FileEventReporter.getInstance().addListener(new FileEventReporter.Listener() {
            @Override
            public void onFileEvent(int eventId, int opCode, String path, int pathType) {
                if (path != null) {
                    EventBus.getInstance().refresh(new File(path).getParent());
                }
            }

            @Override
            public void onPathEvent(int eventId, String path) {
                if (path != null) {
                    EventBus.getInstance().refresh(path);
                }
            }

            @Override
            public void onUpdate() {
            }
        });
    }
}
