package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Walks folders and sizes every folder below them, keeping each by its path ("/a/b/"). When a
 * filter of names is set, only the named folders right under a scanned root are walked. Reports
 * to the callback when the scan is over, stopped or not.
 */
public class FolderScanner {
    private final String taskKey;
    private final ScanEvents.SizeCallback callback;
    private final Map<String, FolderEntry> folders = new HashMap<>();
    private final List<String> filter = new ArrayList<>();
    private volatile boolean stopped;

    public FolderScanner(String taskKey, ScanEvents.SizeCallback callback) {
        this.taskKey = taskKey;
        this.callback = callback;
    }

    public FolderEntry findFolder(String path) {
        synchronized (folders) {
            return folders.get(path);
        }
    }

    public void applyFilter(List<NamedEntry> selected) {
        synchronized (filter) {
            filter.clear();
            for (NamedEntry entry : selected) {
                filter.add(entry.getName());
            }
        }
    }

    void scan(List<String> roots) {
        try {
            for (String root : roots) {
                if (stopped) {
                    break;
                }
                File dir = new File(root);
                if (dir.isDirectory()) {
                    walk(dir, true);
                }
            }
        } finally {
            if (callback != null) {
                callback.onStep(taskKey, 1, stopped);
            }
        }
    }

    void stop() {
        stopped = true;
    }

    private FolderEntry walk(File dir, boolean isRoot) {
        FolderEntry entry = new FolderEntry(dir);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (stopped) {
                    break;
                }
                if (child.isDirectory()) {
                    if (!isRoot || accepts(child.getName())) {
                        entry.addChild(walk(child, false));
                    }
                } else {
                    entry.addBytes(child.length());
                }
            }
        }
        synchronized (folders) {
            folders.put(entry.getIdentifier(), entry);
        }
        return entry;
    }

    private boolean accepts(String name) {
        synchronized (filter) {
            return filter.isEmpty() || filter.contains(name);
        }
    }
}
