package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * An installed app that the cache analysis looks at, with the cache files found for it.
 */
public class AppEntry {
    private final String packageName;
    private final List<FileEntry> cacheFiles = new ArrayList<>();

    public AppEntry(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<FileEntry> getCacheFiles() {
        return cacheFiles;
    }
}
