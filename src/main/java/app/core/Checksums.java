package app.core;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * File kinds by name.
 */
public final class Checksums {

    private Checksums() {
    }

    /**
     * An image, video or audio file by its extension.
     */
    public static boolean isMediaFile(FileItem item) {
        String name = item.getName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/") || mime.startsWith("audio/"));
    }
}
