package app.core;

import java.io.File;
import java.util.List;

/**
 * Finds an app's cache files: every file under Android/data/PACKAGE/cache on each storage.
 */
public class AppScanManager {
    private static AppScanManager instance;

    private AppScanManager() {
    }

    public static synchronized AppScanManager getInstance() {
        if (instance == null) {
            instance = new AppScanManager();
        }
        return instance;
    }

    /**
     * Replaces the app's cache files with those found now.
     */
    public void scan(AppEntry app) {
        List<FileEntry> files = app.getCacheFiles();
        files.clear();
        for (String root : StoragePaths.getMountPoints()) {
            collect(new File(root, "Android/data/" + app.getPackageName() + "/cache"), files);
        }
    }

    private static void collect(File dir, List<FileEntry> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(new FileEntry(child.getPath()));
            }
        }
    }
}
