package app.core;

import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /**
     * A size as people read it: "512 B", "1.5 KB", "2.3 MB", in steps of 1024.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB", "PB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit]);
    }

    /**
     * The name of a path without its extension: "/a/b.tar.gz" gives "b.tar".
     */
    public static String getBaseName(String path) {
        String name = PathUtils4.getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The extension of a name or path without the dot, "" when it has none: "a/b.TXT" gives "TXT".
     */
    public static String extension(String path) {
        String name = PathUtils4.getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1) : "";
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

    /**
     * A fresh name for a file copied in from elsewhere: the current time in milliseconds.
     */
    public static String generateName() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The file at this path, its folder made and an old file there removed.
     */
    public static File createCacheFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException(parent.getPath());
        }
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * Copies the stream into the file, then closes the stream.
     */
    public static void copyStream(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void copyFile(String source, File target) throws IOException {
        copyStream(new FileInputStream(source), target);
    }
}
