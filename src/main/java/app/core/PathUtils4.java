package app.core;

/**
 * Helpers for the app's path strings: names, parents, display forms and comparisons.
 */
public final class PathUtils4 {

    private PathUtils4() {
    }

    private static volatile boolean enabled;

    /**
     * Set by FMApplication once the main process is set up.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Two paths are the same when they differ at most by a trailing "/"; null equals only null.
     */
    public static boolean isSamePath(String a, String b) {
        if (a == null || b == null) {
            return a == b;
        }
        return trimEnd(a).equals(trimEnd(b));
    }

    /**
     * The last segment of a path or URI: "/a/b.txt" gives "b.txt", "/a/b/" gives "b". Null gives
     * null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String trimmed = trimEnd(path);
        int slash = trimmed.lastIndexOf('/');
        return slash >= 0 ? trimmed.substring(slash + 1) : trimmed;
    }

    /**
     * A file:// URI is shown as its plain path; other paths are shown as they are.
     */
    public static String getDisplayPath(String path) {
        if (path != null && path.startsWith("file://")) {
            return android.net.Uri.decode(path.substring("file://".length()));
        }
        return path;
    }

    /**
     * A path on this device's file system: a plain path or a file:// URI, not another scheme's
     * ("smb://", "ftp://", ...).
     */
    public static boolean isLocalPath(String path) {
        return path != null && (!path.contains("://") || path.startsWith("file://"));
    }

    /**
     * Percent escapes are decoded: "/a%20b" gives "/a b"; null stays null.
     */
    public static String decode(String path) {
        return android.net.Uri.decode(path);
    }

    /**
     * The primary shared storage, such as /storage/emulated/0.
     */
    public static String getStorageRoot() {
        return android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * A path on shared storage: the primary storage or a volume mounted under /storage/.
     */
    public static boolean isExternalStoragePath(String path) {
        return path != null && (isUnder(path, getStorageRoot()) || getMountPoint(path) != null);
    }

    /**
     * Read directly through java.io, without the root helper: paths on the primary storage.
     */
    public static boolean isDirectAccessPath(String path) {
        return path != null && isUnder(path, getStorageRoot());
    }

    /**
     * Readable by the app without the root helper: shared storage and the app's own folders.
     */
    public static boolean isAccessiblePath(String path) {
        if (path == null) {
            return false;
        }
        if (isExternalStoragePath(path)) {
            return true;
        }
        java.io.File file = new java.io.File(path);
        return file.exists() ? file.canRead() : file.getParentFile() != null && file.getParentFile().canRead();
    }

    /**
     * Android/data and Android/obb of a storage volume, closed to apps from Android 11.
     */
    public static boolean isProtectedPath(String path) {
        String mount = getMountPoint(path);
        if (mount == null) {
            return false;
        }
        return isUnder(path, mount + "/Android/data") || isUnder(path, mount + "/Android/obb");
    }

    /**
     * Reached through the ADB shell: a protected folder on Android 11 and later.
     */
    public static boolean isAdbPath(String path) {
        return android.os.Build.VERSION.SDK_INT >= 30 && isProtectedPath(path);
    }

    /**
     * Files the media store indexes: shared storage outside the protected folders.
     */
    public static boolean isMediaPath(String path) {
        return isExternalStoragePath(path) && !isProtectedPath(path);
    }

    /**
     * A path whose media store entry must follow its changes.
     */
    public static boolean isScannablePath(String path) {
        return isMediaPath(path);
    }

    /**
     * The root of the storage volume holding the path: the primary storage or /storage/&lt;volume&gt;;
     * null for any other path.
     */
    public static String getMountPoint(String path) {
        if (path == null) {
            return null;
        }
        String root = getStorageRoot();
        if (isUnder(path, root)) {
            return root;
        }
        if (path.startsWith("/storage/") && !path.startsWith("/storage/emulated")) {
            int end = path.indexOf('/', "/storage/".length());
            String volume = end < 0 ? path : path.substring(0, end);
            return volume.length() > "/storage/".length() && !volume.equals("/storage/self") ? volume : null;
        }
        return null;
    }

    /**
     * The parent of a path: "/a/b/c" and "/a/b/c/" give "/a/b"; "/a" gives "/"; "/" and a name
     * without "/" give null.
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        String trimmed = trimEnd(path);
        int slash = trimmed.lastIndexOf('/');
        if (slash < 0 || trimmed.equals("/")) {
            return null;
        }
        return slash == 0 ? "/" : trimmed.substring(0, slash);
    }

    /**
     * Repeated slashes become one and a trailing slash is dropped: "/a//b/" gives "/a/b".
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        return trimEnd(path.replaceAll("/{2,}", "/"));
    }

    /**
     * A path the app cannot read itself, so only the root shell reaches it.
     */
    public static boolean requiresNativeAccess(String path) {
        return !isAccessiblePath(path);
    }

    /**
     * The app's own folder on the volume holding the path: &lt;volume&gt;/.fmself.
     */
    public static String getSelfDir(String path) {
        String mount = getMountPoint(path);
        return (mount != null ? mount : getStorageRoot()) + "/.fmself";
    }

    /**
     * The recycle bin on the volume holding the path: &lt;volume&gt;/.fmself/recycle.
     */
    public static String getRecycleDir(String path) {
        return getSelfDir(path) + "/recycle";
    }

    /**
     * An entry lying directly in the recycle bin of its volume.
     */
    public static boolean isRecycleFile(String path) {
        return isSamePath(getParentPath(path), getRecycleDir(path));
    }

    /**
     * The path a file:// URI or a document URI of the external storage provider stands for, such as
     * content://com.android.externalstorage.documents/document/primary%3ADownload%2Fa.txt; null for
     * any other URI.
     */
    public static String getPathFromUri(android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme()) || !"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return null;
        }
        java.util.List<String> segments = uri.getPathSegments();
        int at = segments.lastIndexOf("document");
        if (at < 0) {
            at = segments.indexOf("tree");
        }
        if (at < 0 || at + 1 >= segments.size()) {
            return null;
        }
        String id = segments.get(at + 1);
        int colon = id.indexOf(':');
        if (colon < 0) {
            return null;
        }
        String volume = id.substring(0, colon);
        String relative = id.substring(colon + 1);
        String root = "primary".equals(volume) ? getStorageRoot() : "/storage/" + volume;
        return relative.isEmpty() ? root : root + "/" + relative;
    }

    private static boolean isUnder(String path, String root) {
        return path.equals(root) || path.startsWith(root.endsWith("/") ? root : root + "/");
    }

    private static String trimEnd(String path) {
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static boolean hasScheme(String path, String... schemes) {
        for (String scheme : schemes) {
            if (path.startsWith(scheme + "://")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSearchPath(String path) {
        return hasScheme(path, "search");
    }

    /** The file kinds the storage usage counts: pictures, music, videos, apps, documents. */
    public static boolean isCategoryPath(String path) {
        return hasScheme(path, "pic", "music", "video", "apk", "book", "gallery");
    }

    public static boolean isAppPath(String path) {
        return hasScheme(path, "app", "appfolder");
    }

    public static boolean isBookmarkPath(String path) {
        return hasScheme(path, "bookmark");
    }

    /** The recycle bin of a volume or an entry in it. */
    public static boolean isRecyclePath(String path) {
        return isLocalPath(path) && (isSamePath(path, getRecycleDir(path)) || isRecycleFile(path));
    }

    /** The recent-files log. */
    public static boolean isLibraryPath(String path) {
        return hasScheme(path, "log");
    }

    public static boolean isArchivePath(String path) {
        return hasScheme(path, "archive");
    }

    public static boolean isRemotePath(String path) {
        return hasScheme(path, "smb", "ftp", "ftps", "sftp", "webdav", "webdavs", "flashair");
    }

    /** The servers found on the local network. */
    public static boolean isNetworkPath(String path) {
        return hasScheme(path, "scannedserver");
    }

    /** Lists whose entries have no date or size to sort by: the servers found on the network. */
    public static boolean isSortLimitedPath(String path) {
        return path != null && isNetworkPath(path);
    }

    /** The gallery shows its pictures in the second picture view (icons). */
    public static boolean useSecondPicView(String path) {
        return path != null && hasScheme(path, "gallery");
    }

    /** A page of the app rather than a folder: the home page, a category, the recent files. */
    public static boolean isSpecialPath(String path) {
        return path == null || path.startsWith("#") || isCategoryPath(path) || isLibraryPath(path)
                || isAppPath(path);
    }
}
