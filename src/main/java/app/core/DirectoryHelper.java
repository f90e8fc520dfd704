package app.core;

import java.io.File;

/**
 * The temp folder that files opened from archives and servers are copied into.
 */
public final class DirectoryHelper {
    private static String tempDir;

    private DirectoryHelper() {
    }

    /**
     * Makes the folder if it is missing and keeps it as the temp folder.
     */
    public static void prepare(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        tempDir = dir;
    }

    public static String getTempDir() {
        return tempDir;
    }
}
