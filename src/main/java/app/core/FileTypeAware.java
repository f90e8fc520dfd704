package app.core;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * An item whose content can be read to tell its type.
 */
public interface FileTypeAware {

    InputStream openInputStream() throws FileNotFoundException;
}
