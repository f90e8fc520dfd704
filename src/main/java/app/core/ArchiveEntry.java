package app.core;

import java.io.File;
import java.io.IOException;

/**
 * An item inside an archive: it is opened from a copy extracted to a temporary file.
 */
public interface ArchiveEntry extends FileItem {
    File extractToTemp() throws IOException;
}
