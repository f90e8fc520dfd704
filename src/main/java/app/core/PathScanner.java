package app.core;

import android.os.FileObserver;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches folders and all their subfolders with one FileObserver each, and passes every change on
 * as an event of source 1.
 */
public class PathScanner {
    private static final int MASK = FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM
            | FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE | FileObserver.ATTRIB | FileObserver.DELETE_SELF;

    private final FileEventListener listener;
    private final Map<String, FileObserver> observers = new ConcurrentHashMap<>();
    private volatile boolean stopped;

    public PathScanner(FileEventListener listener) {
        this.listener = listener;
    }

    /**
     * Watches the folder and every folder below it; a path that is not a folder is ignored.
     */
    public void addPath(String path) {
        if (stopped) {
            return;
        }
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return;
        }
        String key = trim(dir.getAbsolutePath());
        if (!observers.containsKey(key)) {
            FileObserver observer = new FolderObserver(dir, key);
            observers.put(key, observer);
            observer.startWatching();
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    addPath(child.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Stops watching the folder and every folder below it.
     */
    public void removePath(String path) {
        String key = trim(path);
        for (Map.Entry<String, FileObserver> entry : observers.entrySet()) {
            if (entry.getKey().equals(key) || entry.getKey().startsWith(key + "/")) {
                entry.getValue().stopWatching();
                observers.remove(entry.getKey());
            }
        }
    }

    public void stop() {
        stopped = true;
        for (FileObserver observer : observers.values()) {
            observer.stopWatching();
        }
        observers.clear();
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private class FolderObserver extends FileObserver {
        private final String dir;

        FolderObserver(File folder, String dir) {
            super(folder, MASK);
            this.dir = dir;
        }

        @Override
        public void onEvent(int event, String name) {
            int opCode = event & FileObserver.ALL_EVENTS;
            String path = name == null ? dir : dir + "/" + name;
            listener.onFileEvent(1, opCode, path, 0);
            listener.scheduleFlush();
        }
    }
}
