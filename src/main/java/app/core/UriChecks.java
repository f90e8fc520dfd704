package app.core;

import android.net.Uri;

import java.util.List;

/**
 * Tells the kinds of URI apart by scheme.
 */
public final class UriChecks {

    private UriChecks() {
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme());
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }

    /**
     * A content URI of a document provider: content://authority/document/id or
     * content://authority/tree/id/document/id.
     */
    public static boolean isDocumentUri(Uri uri) {
        if (!isContentUri(uri)) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.contains("document");
    }
}
