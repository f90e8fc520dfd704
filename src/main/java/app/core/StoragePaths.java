package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's folders on the shared storage: its own folder and the temp folder under it; and the
 * hidden area, the paths that the browser leaves out, kept in prefs_hidden one path a line.
 */
public final class StoragePaths {
    public static final String APP_DIR = PathUtils4.getSelfDir(null);
    public static final String TEMP_DIR = APP_DIR + "/temp";

    private StoragePaths() {
    }

    /** Whether the path stands for every storage: the home page's. */
    public static boolean isAggregatePath(String path) {
        return "#home_page#".equals(path);
    }

    /** The folders the storage volumes are reached at: the primary storage, then the mounted others. */
    public static List<String> getMountPoints() {
        List<String> paths = new ArrayList<>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        StorageManager manager = FMApplication.getInstance().getSystemService(StorageManager.class);
        for (StorageVolume volume : manager.getStorageVolumes()) {
            File dir = volume.getDirectory();
            if (!volume.isPrimary() && dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                paths.add(dir.getPath());
            }
        }
        return paths;
    }

    /** The paths the media categories leave out: the app keeps none. */
    public static List<String> getExcludedEntries() {
        return Collections.emptyList();
    }

    /** The excluded entries under path as a tree, maxDepth levels deep; null when there are none. */
    public static FileTree getExcludeTree(String path, int maxDepth) {
        return null;
    }

    /** An excluded entry and the excluded entries under it. */
    public static class FileTree {
        public String name;
        public boolean isDirectory;
        public List<FileTree> children;
    }

    /**
     * One entry of the hidden area: its path, whether it is a folder, and the folder it is in.
     */
    public static class StorageVolume2 {
        public final String path;
        public final boolean isDirectory;
        public final String location;

        public StorageVolume2(String path, boolean isDirectory, String location) {
            this.path = path;
            this.isDirectory = isDirectory;
            this.location = location;
        }
    }

    /**
     * Set when the hidden area changes and cleared once it is saved.
     */
    public static boolean changed;
    private static Set<String> hiddenPaths;

    private static SharedPreferences hiddenPrefs() {
        return FMApplication.getInstance().getSharedPreferences("prefs_hidden", Context.MODE_PRIVATE);
    }

    private static synchronized Set<String> hidden() {
        if (hiddenPaths == null) {
            hiddenPaths = new LinkedHashSet<>();
            String saved = hiddenPrefs().getString("hidden_list", "");
            for (String path : saved.split("\n")) {
                if (!path.isEmpty()) {
                    hiddenPaths.add(path);
                }
            }
        }
        return hiddenPaths;
    }

    public static synchronized void addHidden(String path) {
        changed |= hidden().add(path);
    }

    public static synchronized void removeHidden(String path) {
        changed |= hidden().remove(path);
    }

    public static synchronized boolean isHidden(String path) {
        return path != null && hidden().contains(path);
    }

    public static synchronized StorageVolume2[] getHiddenList() {
        List<StorageVolume2> list = new ArrayList<>();
        for (String path : hidden()) {
            File file = new File(path);
            list.add(new StorageVolume2(path, file.isDirectory(), file.getParent()));
        }
        return list.toArray(new StorageVolume2[0]);
    }

    public static String[] getPaths(StorageVolume2[] entries) {
        String[] paths = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            paths[i] = entries[i].path;
        }
        return paths;
    }

    public static synchronized void saveHiddenList() {
        hiddenPrefs().edit().putString("hidden_list", String.join("\n", hidden())).commit();
    }

    /**
     * The path of a hidden entry that still exists, else null.
     */
    public static String resolvePath(String path) {
        return path != null && new File(path).exists() ? path : null;
    }
}
