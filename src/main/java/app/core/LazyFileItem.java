package app.core;

import java.io.File;

/**
 * A local file or folder known first by its path alone; load() reads its kind, date and size (a
 * folder's size is that of everything in it) the first time it is called.
 */
public class LazyFileItem extends AbstractFile {
    private boolean loaded;

    public LazyFileItem(String path) {
        super(path);
    }

    public void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        File file = new File(path);
        fileKind = file.isDirectory() ? ServerType.FOLDER : ServerType.FILE;
        lastModified = file.lastModified();
        length = sizeOf(file);
    }

    @Override
    public boolean exists() {
        return new File(path).exists();
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
