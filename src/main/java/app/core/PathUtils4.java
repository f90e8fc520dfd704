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
        if (path == null) {
            return false;
        }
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

    /** One media folder of the gallery, gallery://NAME/buckets/ID. */
    public static boolean isAlbumPath(String path) {
        return hasScheme(path, "gallery") && path.contains("/buckets/");
    }

    /** A gallery's folders, gallery://NAME, shown as a list of wide tiles. */
    public static boolean isListPath(String path) {
        return hasScheme(path, "gallery") && !path.contains("/buckets/");
    }

    /** The music category's root: the folders that hold songs. */
    public static boolean isMusicRoot(String path) {
        return "gallery://music".equals(path) || "gallery://music/".equals(path);
    }

    /** A gallery's root, shown as a few wide folder tiles a row. */
    public static boolean isSmallSpanPath(String path) {
        return isListPath(path);
    }

    /** A gallery folder's files, shown as many tiles a row. */
    public static boolean isLargeSpanPath(String path) {
        return isAlbumPath(path);
    }

    /** A path the hidden area holds. */
    public static boolean isExcludedPath(String path) {
        return StoragePaths.isHidden(path);
    }

    /** The user apps' listing, app://user. */
    public static boolean isUserAppPath(String path) {
        return path != null && path.startsWith("app://user");
    }

    public static boolean isSystemAppPath(String path) {
        return path != null && path.startsWith("app://system");
    }

    /** All installed apps, app:// itself. */
    public static boolean isAppRootPath(String path) {
        return "app://".equals(path);
    }

    public static boolean isApkPath(String path) {
        return path != null && path.startsWith("apk://");
    }

    public static boolean isAppPath(String path) {
        return hasScheme(path, "app", "appfolder");
    }

    /** Results in groups: the apps with the folders they keep (appfolder://). */
    public static boolean isGroupedPath(String path) {
        return hasScheme(path, "appfolder");
    }

    /** A listing shown as tiles: a gallery folder's files. */
    public static boolean isGridPath(String path) {
        return isAlbumPath(path);
    }

    /** A folder tree that can be walked down: the local storage. */
    public static boolean isBrowsablePath(String path) {
        return isLocalPath(path);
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

    /** The archive list; an archive shows as "archive://" + its path, a folder inside it after "*". */
    public static final String ARCHIVE_SCHEME = "archive://";

    /** The archive list itself. */
    public static boolean isArchiveRoot(String path) {
        return ARCHIVE_SCHEME.equals(path);
    }

    /** "archive:///sdcard/a.zip*" + "/docs" without the entry: "archive:///sdcard/a.zip". */
    public static String getArchivePrefix(String path) {
        int star = path.indexOf('*');
        return star < 0 ? path : path.substring(0, star);
    }

    /** The archive's file: "/sdcard/a.zip" for "archive:///sdcard/a.zip*" + "/docs" or "/sdcard/a.zip". */
    public static String getArchivePath(String path) {
        if (path == null) {
            return null;
        }
        String prefix = getArchivePrefix(path);
        return isArchivePath(prefix) ? prefix.substring(ARCHIVE_SCHEME.length()) : prefix;
    }

    /** The entry inside the archive: "/docs" for "archive:///sdcard/a.zip*" + "/docs". */
    public static String getEntryPath(String path) {
        int star = path.indexOf('*');
        return star < 0 ? "/" : path.substring(star + 1);
    }

    /** The top of an archive: no entry, or "/". */
    public static boolean isArchiveTop(String path) {
        String entry = getEntryPath(path);
        return entry.isEmpty() || "/".equals(entry);
    }

    /** The name of an archive's folder of extracted entries: "a.zip" gives "a_zip". */
    public static String getCacheName(String name) {
        return name.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    public static boolean isRemotePath(String path) {
        return hasScheme(path, "smb", "ftp", "ftps", "sftp", "webdav", "webdavs", "flashair");
    }

    /** The servers found on the local network. */
    public static boolean isNetworkPath(String path) {
        return hasScheme(path, "scannedserver");
    }

    /**
     * The card list's top card (type 13) stands for nothing that a screen of the app shows, so no
     * path asks for it.
     */
    public static boolean needsTopCard(String path) {
        return false;
    }

    /** A path that shows its storage's usage: the home page's, for every storage, or a volume's root. */
    public static boolean isStoragePath(String path) {
        return isSamePath(path, "#home_page#") || StorageRoots.isStorageRoot(path);
    }

    /**
     * True when the app can read every one of the paths.
     */
    public static boolean checkPaths(String[] paths) {
        for (String path : paths) {
            if (!isAccessiblePath(path)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The paths of the entries in the folder whose names are the given name, letter case aside.
     */
    public static String[] resolvePaths(String parentPath, String filename) {
        java.io.File[] files = new java.io.File(parentPath).listFiles((dir, name) -> name.equalsIgnoreCase(filename));
        if (files == null) {
            return new String[0];
        }
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getPath();
        }
        return paths;
    }

    /**
     * A filter that lets folders through and hides hidden names unless the setting shows them.
     */
    public static FileFilter2 createFolderFilter() {
        final boolean showHidden = com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity.isShowHiddenFiles();
        return item -> item.getFileKind() != null && item.getFileKind().isDirectory()
                && (showHidden || !item.getName().startsWith("."));
    }

    /**
     * The file path a content provider gives in the _data column of the URI, or null.
     */
    public static String getDataColumnPath(android.net.Uri uri) {
        try (android.database.Cursor cursor = com.pelsarel.filecontrolmanager.FMApplication.getInstance().getContentResolver()
                .query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The path a document URI names in a "raw:" document id (as the downloads provider gives),
     * or null.
     */
    public static String getDocumentPath(android.net.Uri uri) {
        if (!android.provider.DocumentsContract.isDocumentUri(com.pelsarel.filecontrolmanager.FMApplication.getInstance(), uri)) {
            return null;
        }
        String id = android.provider.DocumentsContract.getDocumentId(uri);
        return id.startsWith("raw:") ? id.substring(4) : null;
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

    /**
     * "scheme://[user[:password]@]host/path" from a base "scheme://"; user and password are
     * escaped, and an empty user gives a URL without credentials.
     */
    public static String buildUrl(String baseUrl, String username, String password, String path, String host) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if (username != null && username.length() > 0) {
            sb.append(UrlEscaper.escape(username));
            if (password != null && password.length() > 0) {
                sb.append(':').append(UrlEscaper.escape(password));
            }
            sb.append('@');
        }
        return sb.append(host).append(path).toString();
    }

    /**
     * The key a server's settings are kept under: its "host:port", lower-cased.
     */
    public static String toServerKey(String hostAndPort) {
        return hostAndPort.toLowerCase(java.util.Locale.ROOT);
    }

    /*
     * A cloud account's path is "type://[account@]server/relative": the account id (for a
     * Nextcloud server, its escaped "user:password"), the server's "host:port" and the path inside
     * the account.
     */

    public static String getAccountId(String accountPath) {
        String authority = UrlPathUtils.getAuthority(accountPath);
        int at = authority.lastIndexOf('@');
        return at < 0 ? "" : authority.substring(0, at);
    }

    /**
     * "type://", the root of the account's cloud.
     */
    public static String getCloudRoot(String accountPath) {
        return UrlPathUtils.getScheme(accountPath) + "://";
    }

    public static String getRelativePath(String accountPath) {
        return UrlPathUtils.getPath(accountPath);
    }

    /**
     * The account's server as the key its settings are kept under (toServerKey).
     */
    public static String getServerUrl(String accountPath) {
        return toServerKey(UrlPathUtils.getAuthority(UrlPathUtils.removeCredentials(accountPath)));
    }

    private static String account(String accountId) {
        return accountId == null || accountId.isEmpty() ? "" : accountId + "@";
    }

    /**
     * The account's own path of relPath: "type://account@server/relPath".
     */
    public static String buildRemotePath(String accountType, String accountId, String cloudRoot, String relPath, String serverUrl) {
        return cloudRoot + account(accountId) + (serverUrl == null ? "" : serverUrl) + relPath;
    }

    /**
     * A Yandex Disk entry: "yandex://account/relPath", on the drive's one server.
     */
    public static String buildYandexPath(String accountId, String cloudRoot, String relPath) {
        return cloudRoot + accountId + relPath;
    }

    /**
     * A Nextcloud entry as a WebDAV path under the server's WebDAV root, over https when the server
     * was added with it.
     */
    public static String buildNextcloudPath(String accountId, String cloudRoot, String relPath, String serverUrl, boolean isSsl) {
        return (isSsl ? "webdavs://" : "webdav://") + account(accountId) + serverUrl + "/remote.php/webdav" + relPath;
    }

    /** The music category's pages: its folders (gallery://music/...) and the music index. */
    public static boolean isAudioPath(String path) {
        return path != null && (path.startsWith("gallery://music") || path.startsWith("music://"));
    }

    /** The video category's pages: its folders (gallery://video/...) and the video index. */
    public static boolean isVideoPath(String path) {
        return path != null && (path.startsWith("gallery://video") || path.startsWith("video://"));
    }

    /** The documents category (book://). */
    public static boolean isDocumentPath(String path) {
        return path != null && path.startsWith("book://");
    }

    public static boolean isAudioFile(String path) {
        return path != null && Checksums.isAudio(Checksums.kindOf(path));
    }

    public static boolean isVideoFile(String path) {
        return FileTypeUtils.isVideoFile(path);
    }

    /** The name as shown, percent escapes decoded: "a%20b.mp3" gives "a b.mp3". */
    public static String displayName(String name) {
        return name == null ? "" : decode(name);
    }

    /** The root of the file system. */
    public static boolean isRootPath(String path) {
        return "/".equals(path);
    }

    /** A page shows its path bar unless it is the home page. */
    public static boolean isPathBarVisible(BaseFragment fragment, String path) {
        return !(fragment instanceof HomeFragment);
    }

    /** The scroller of a page leaves room for the address bar where the page shows one. */
    public static boolean shouldShowAddressBar(BaseFragment fragment, String path) {
        return isPathBarVisible(fragment, path);
    }

    /**
     * The segments of a path bar: the storage, then one for each folder down to the path (the
     * folder searched in for a search); paths gets the path that each segment opens.
     */
    public static void collectPathNames(android.content.Context context, BaseFragment fragment, String path,
                                        java.util.List<String> paths, java.util.List<String> names) {
        if (isSearchPath(path)) {
            path = SearchFileSystem.getFolder(path);
        }
        String root = getStorageRoot();
        names.add(context.getString(com.pelsarel.files.manager.R.string.internal_storage));
        paths.add(root);
        if (path.startsWith(root + "/")) {
            StringBuilder sub = new StringBuilder(root);
            for (String name : path.substring(root.length() + 1).split("/")) {
                sub.append('/').append(name);
                names.add(name);
                paths.add(sub.toString());
            }
        }
    }

    /** Rows can be selected only where a page lists a place. */
    public static boolean isSelectionBlocked(String location) {
        return location == null;
    }

    /**
     * Places other than the local storage, its search results, the servers and the drives take no
     * file actions.
     */
    public static boolean isReadOnly(String location) {
        return !isLocalPath(location) && !isSearchPath(location) && !isRemotePath(location) && !UrlPathUtils.isDriveUrl(location);
    }
}
