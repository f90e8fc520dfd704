package app.core;

import java.io.File;

/**
 * Checks on the storage a path stands for.
 */
public final class PathChecks {
    private PathChecks() {
    }

    /** Whether the storage can be read: the home page's (every storage) or a folder there to read. */
    public static boolean isEnabled(String path) {
        return StoragePaths.isAggregatePath(path) || (path != null && new File(path).canRead());
    }
}
