package app.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file system reached directly through java.io. In the FileSystem contract copyFile copies or,
 * with move set, moves.
 */
public class LocalFileProvider extends LocalFileSystem {

    @Override
    public boolean makeDirectories(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public boolean delete(Context context, String path) {
        return deleteRecursively(new File(path));
    }

    /**
     * Creates a folder when directory is true, else an empty file; an existing entry of that kind
     * counts as created.
     */
    @Override
    public boolean create(String path, boolean directory, boolean scan) {
        File file = new File(path);
        if (directory) {
            return file.isDirectory() || file.mkdir();
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A move renames, or copies and deletes the source when a rename is not possible (another
     * volume). A folder is copied with its content.
     */
    @Override
    public boolean copyFile(String src, String dst, boolean move) {
        File from = new File(src);
        File to = new File(dst);
        if (!from.exists()) {
            return false;
        }
        if (move && from.renameTo(to)) {
            return true;
        }
        try {
            copy(from, to);
        } catch (IOException e) {
            return false;
        }
        return !move || deleteRecursively(from);
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs()) {
                throw new IOException("cannot create " + to);
            }
            String[] names = from.list();
            if (names != null) {
                for (String name : names) {
                    copy(new File(from, name), new File(to, name));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        to.setLastModified(from.lastModified());
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
