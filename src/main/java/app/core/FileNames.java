package app.core;

import android.os.StatFs;

import java.io.Closeable;

/**
 * File names, sizes and storage space.
 */
public final class FileNames {

    private FileNames() {
    }

    /**
     * A name a file can have: not empty, not "." or "..", no "/" and no NUL.
     */
    public static boolean isValidName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\0') < 0;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The block count, free block count and block size of the volume holding the path; zeros when
     * it cannot be read.
     */
    public static long[] getBlockStats(String path) {
        try {
            StatFs stat = new StatFs(path);
            return new long[]{stat.getBlockCountLong(), stat.getAvailableBlocksLong(), stat.getBlockSizeLong()};
        } catch (Exception e) {
            return new long[]{0, 0, 0};
        }
    }
}
