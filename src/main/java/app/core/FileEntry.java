package app.core;

import java.io.File;

/**
 * A file picked into a group or found by a scan.
 */
public class FileEntry extends File {

    public FileEntry(String path) {
        super(path);
    }
}
