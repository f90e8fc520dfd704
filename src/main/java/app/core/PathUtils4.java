package app.core;

/**
 * Helpers for the app's path strings: names, parents, display forms and comparisons.
 */
public final class PathUtils4 {

    private PathUtils4() {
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

    private static String trimEnd(String path) {
        String p = path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
