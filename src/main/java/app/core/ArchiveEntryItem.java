package app.core;

import java.io.File;

/**
 * A row of ArchiveBrowser inside an archive: one entry (a folder or a file), by its path inside
 * the archive ("/docs/a.txt").
 */
public class ArchiveEntryItem extends AbstractFile {
    private final File file;

    public ArchiveEntryItem(File file) {
        super(file.getPath(), file.isDirectory() ? ServerType.FOLDER : ServerType.FILE);
        this.file = file;
        this.displayName = file.getName();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean exists() {
        return true;
    }
}
