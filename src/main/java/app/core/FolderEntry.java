package app.core;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder a FolderScanner walked: named by its path with a trailing slash, sized by everything
 * below it, with the folders right under it as children.
 */
public class FolderEntry extends AbstractFile {
    private final List<FileItem> children = new ArrayList<>();

    public FolderEntry(File folder) {
        super(folder.getPath() + "/", ServerType.FOLDER);
        this.displayName = folder.getName();
        this.lastModified = folder.lastModified();
        this.length = 0L;
    }

    @Override
    public boolean exists() {
        return new File(path).isDirectory();
    }

    public List<FileItem> listChildren() {
        return children;
    }

    void addChild(FolderEntry child) {
        children.add(child);
        length += child.length();
    }

    void addBytes(long bytes) {
        length += bytes;
    }
}
