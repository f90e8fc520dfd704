package app.core;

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
