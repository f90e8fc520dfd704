package app.core;

import java.io.File;

/**
 * A file of the category index as a list item, read from the file itself.
 */
public class DirectoryFileObject extends FileEntry2 {
    public DirectoryFileObject(File file) {
        super(file);
    }
}
