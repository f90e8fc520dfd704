package app.core;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's folders on the shared storage: its own folder and the temp folder under it.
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
}
