package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the file monitor's reports to the parts of the app that follow file changes. Reports
 * arrive on the monitor's handler thread.
 */
public class FileEventReporter {
    private static final FileEventReporter INSTANCE = new FileEventReporter();

    /**
     * Event ids: 1 created, 2 changed, 3 deleted, 99 a watched path is there, 100 a quiet spell
     * ended.
     */
    public interface Listener {
        void onFileEvent(int eventId, int opCode, String path, int pathType);

        void onPathEvent(int eventId, String path);

        void onUpdate();
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile String downloadPath;

    public static FileEventReporter getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setDownloadPath(String path) {
        this.downloadPath = path;
    }

    public void reportUpdate() {
        for (Listener listener : listeners) {
            listener.onUpdate();
        }
    }

    public void reportPathEvent(int eventId, String path) {
        for (Listener listener : listeners) {
            listener.onPathEvent(eventId, path);
        }
    }

    public void reportFileEvent(int eventId, int opCode, String path, int pathType) {
        for (Listener listener : listeners) {
            listener.onFileEvent(eventId, opCode, path, pathType);
        }
    }
}
