package app.core;

import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

/**
 * Storage volumes reached through the Storage Access Framework, and the document URIs of their
 * paths.
 */
public final class StorageRoots {
    private static final String AUTHORITY = "com.android.externalstorage.documents";

    private StorageRoots() {
    }

    /**
     * Paths that java.io cannot write: a removable volume, a protected folder from Android 11, or
     * a content:// URI.
     */
    public static boolean isSafPath(String path) {
        if (path == null) {
            return false;
        }
        if (path.startsWith("content://")) {
            return true;
        }
        String mount = PathUtils4.getMountPoint(path);
        if (mount == null) {
            return false;
        }
        return !mount.equals(PathUtils4.getStorageRoot())
                || Build.VERSION.SDK_INT >= 30 && PathUtils4.isProtectedPath(path);
    }

    /**
     * A content URI of a granted folder tree.
     */
    public static boolean isTreeUri(String path) {
        return path != null && path.startsWith("content://") && path.contains("/tree/");
    }

    /**
     * The root folder of a storage volume.
     */
    public static boolean isStorageRoot(String path) {
        String mount = PathUtils4.getMountPoint(path);
        return mount != null && PathUtils4.isSamePath(mount, path);
    }

    /**
     * The document URI of a path under the tree that is granted for it: the volume root, or
     * Android/data or Android/obb for a protected folder. A content:// URI is returned as is.
     */
    public static String toUriString(String path) {
        if (path.startsWith("content://")) {
            return path;
        }
        String mount = PathUtils4.getMountPoint(path);
        if (mount == null) {
            return Uri.fromFile(new java.io.File(path)).toString();
        }
        String volume = mount.equals(PathUtils4.getStorageRoot()) ? "primary" : mount.substring(mount.lastIndexOf('/') + 1);
        String relative = path.length() > mount.length() ? path.substring(mount.length() + 1) : "";
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        String tree = "";
        if (PathUtils4.isProtectedPath(path)) {
            String[] parts = relative.split("/");
            tree = parts[0] + "/" + parts[1];
        }
        Uri treeUri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, volume + ":" + tree);
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, volume + ":" + relative).toString();
    }
    /**
     * The path as debug logs show it: relative to its storage volume.
     */
    public static String getLogName(String path) {
        String mount = PathUtils4.getMountPoint(path);
        return mount == null || path.length() <= mount.length() ? path : path.substring(mount.length() + 1);
    }

    /** A file in zip form by its name: .zip, .apk or .jar. */
    public static boolean isZipFile(String path) {
        String ext = FileNames.extension(path).toLowerCase(java.util.Locale.ROOT);
        return ext.equals("zip") || ext.equals("apk") || ext.equals("jar");
    }

    /** The file:// URI of a local path. */
    public static String toFileUri(String path) {
        return android.net.Uri.fromFile(new java.io.File(path)).toString();
    }
}
