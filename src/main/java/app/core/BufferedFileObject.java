package app.core;

import java.io.File;

/**
 * A file of the category index as a list item, made from the file's entry.
 */
public class BufferedFileObject extends FileEntry2 {
    public BufferedFileObject(FileEntry2 entry) {
        super(new File(entry.getPath()));
    }
}
