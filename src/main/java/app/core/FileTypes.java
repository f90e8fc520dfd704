package app.core;

import android.provider.DocumentsContract;

/**
 * The type code of a file from what it reports of itself.
 */
public final class FileTypes {
    /** The type code of a folder. */
    public static final int FOLDER = 602115;

    private FileTypes() {
    }

    /**
     * FOLDER for a document of the directory MIME type, else the kind its name gives
     * (Checksums.kindOf).
     */
    public static int detectType(FileItem file) {
        if (file instanceof MimeAware && DocumentsContract.Document.MIME_TYPE_DIR.equals(((MimeAware) file).getMimeType())) {
            return FOLDER;
        }
        return Checksums.kindOf(file.getName());
    }
}
