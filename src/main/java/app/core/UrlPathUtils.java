package app.core;

import android.net.Uri;

/**
 * The parts of a server URL "scheme://[domain;][user[:password]@]host[:port]/path"; user, password
 * and domain are read back unescaped (UrlEscaper escapes them).
 */
public class UrlPathUtils {

    /**
     * Index where the credentials start: just after "://", or 0 without a scheme.
     */
    public static int getCredentialsIndex(String url) {
        int at = url.indexOf("://");
        return at < 0 ? 0 : at + 3;
    }

    private static String getAuthority(String url) {
        int start = getCredentialsIndex(url);
        int end = url.indexOf('/', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    /**
     * "[domain;]user[:password]", or null when the URL holds none.
     */
    private static String getCredentials(String url) {
        String authority = getAuthority(url);
        int at = authority.lastIndexOf('@');
        return at < 0 ? null : authority.substring(0, at);
    }

    public static String removeCredentials(String url) {
        String credentials = getCredentials(url);
        if (credentials == null) {
            return url;
        }
        int start = getCredentialsIndex(url);
        return url.substring(0, start) + url.substring(start + credentials.length() + 1);
    }

    public static String getHost(String url) {
        String authority = getAuthority(removeCredentials(url));
        int colon = authority.lastIndexOf(':');
        return colon < 0 ? authority : authority.substring(0, colon);
    }

    /**
     * The port the URL names, or defaultPort.
     */
    public static int getPort(String url, int defaultPort) {
        String authority = getAuthority(removeCredentials(url));
        int colon = authority.lastIndexOf(':');
        return colon < 0 ? defaultPort : Integer.parseInt(authority.substring(colon + 1));
    }

    /**
     * The path after the host, "/" when there is none.
     */
    public static String getPath(String url) {
        int start = getCredentialsIndex(url);
        int slash = url.indexOf('/', start);
        return slash < 0 ? "/" : url.substring(slash);
    }

    /**
     * The domain before ";" in the credentials, or null.
     */
    public static String getUrlDomain(String url) {
        String credentials = getCredentials(url);
        if (credentials == null || credentials.indexOf(';') < 0) {
            return null;
        }
        return Uri.decode(credentials.substring(0, credentials.indexOf(';')));
    }

    /**
     * The domain, or "" when the URL names none.
     */
    public static String getDomain(String url) {
        String domain = getUrlDomain(url);
        return domain == null ? "" : domain;
    }

    private static String getUserInfo(String url) {
        String credentials = getCredentials(url);
        if (credentials == null) {
            return null;
        }
        return credentials.substring(credentials.indexOf(';') + 1);
    }

    public static String getUsername(String url) {
        String userInfo = getUserInfo(url);
        if (userInfo == null) {
            return null;
        }
        int colon = userInfo.indexOf(':');
        return Uri.decode(colon < 0 ? userInfo : userInfo.substring(0, colon));
    }

    public static String getPassword(String url) {
        String userInfo = getUserInfo(url);
        if (userInfo == null || userInfo.indexOf(':') < 0) {
            return null;
        }
        return Uri.decode(userInfo.substring(userInfo.indexOf(':') + 1));
    }
}
