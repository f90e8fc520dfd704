package app.core;

import android.net.Uri;
import android.os.Environment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

/**
 * The parts of a server URL "scheme://[domain;][user[:password]@]host[:port]/path"; user, password
 * and domain are read back unescaped (UrlEscaper escapes them). Also the scheme checks of saved
 * servers and the key form of their URLs (ServerStore).
 */
public class UrlPathUtils {

    /**
     * Index where the credentials start: just after "://", or 0 without a scheme.
     */
    public static int getCredentialsIndex(String url) {
        int at = url.indexOf("://");
        return at < 0 ? 0 : at + 3;
    }

    /**
     * "[credentials@]host[:port]", what stands between "://" and the path.
     */
    public static String getAuthority(String url) {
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

    /**
     * The scheme before "://", lower-cased, or null.
     */
    public static String getScheme(String url) {
        int at = url == null ? -1 : url.indexOf("://");
        return at < 0 ? null : url.substring(0, at).toLowerCase(Locale.ROOT);
    }

    private static boolean hasScheme(String url, String scheme) {
        return scheme.equals(getScheme(url));
    }

    public static boolean isSmbUrl(String url) {
        return hasScheme(url, "smb");
    }

    public static boolean isFtpUrl(String url) {
        return hasScheme(url, "ftp");
    }

    public static boolean isFtpsUrl(String url) {
        return hasScheme(url, "ftps");
    }

    public static boolean isSftpUrl(String url) {
        return hasScheme(url, "sftp");
    }

    public static boolean isWebDavUrl(String url) {
        return hasScheme(url, "webdav");
    }

    public static boolean isWebDavsUrl(String url) {
        return hasScheme(url, "webdavs");
    }

    public static boolean isDavUrl(String url) {
        return isWebDavUrl(url) || isWebDavsUrl(url);
    }

    private static final Set<String> DRIVE_SCHEMES = new HashSet<>(Arrays.asList(
            "googledrive", "gdrive", "onedrive", "dropbox", "box", "yandex", "nextcloud", "mega"));

    /**
     * A cloud drive account, "service://account@.../path".
     */
    public static boolean isDriveUrl(String url) {
        return DRIVE_SCHEMES.contains(getScheme(url));
    }

    /**
     * A server that has no saved-server list of its own (not SMB, FTP, FTPS, SFTP, WebDAV or a
     * drive).
     */
    public static boolean isTransientServerUrl(String url) {
        return !(isSmbUrl(url) || isFtpUrl(url) || isFtpsUrl(url) || isSftpUrl(url) || isDavUrl(url)
                || isDriveUrl(url));
    }

    public static String getServiceName(String url) {
        return getScheme(url);
    }

    public static String getAccountName(String url) {
        return getUsername(url);
    }

    /**
     * "scheme://authority/", the server's root.
     */
    public static String getServerRoot(String url) {
        int start = getCredentialsIndex(url);
        int end = url.indexOf('/', start);
        return (end < 0 ? url : url.substring(0, end)) + "/";
    }

    /**
     * The URL with its root slash: "smb://host" gives "smb://host/".
     */
    public static String legalizeUrl(String url) {
        if (url == null || url.indexOf('/', getCredentialsIndex(url)) >= 0)
            return url;
        return url + "/";
    }

    /**
     * What follows "://", or null without a scheme.
     */
    public static String getSubUrl(String url) {
        int at = url == null ? -1 : url.indexOf("://");
        return at < 0 ? null : url.substring(at + 3);
    }

    /**
     * "[domain;]user@host[:port]" of a sub-URL: its authority without the password.
     */
    public static String getShortName(String subUrl) {
        int slash = subUrl.indexOf('/');
        String authority = slash < 0 ? subUrl : subUrl.substring(0, slash);
        int at = authority.lastIndexOf('@');
        if (at < 0)
            return authority;
        String credentials = authority.substring(0, at);
        int colon = credentials.indexOf(':');
        return (colon < 0 ? credentials : credentials.substring(0, colon)) + authority.substring(at);
    }

    /**
     * The URL with its password part replaced by func applied to it.
     */
    private static String mapPassword(String url, Function<String, String> func) {
        if (url == null || getSubUrl(url) == null)
            return url;
        String credentials = getCredentials(url);
        if (credentials == null)
            return url;
        int colon = credentials.indexOf(':', credentials.indexOf(';') + 1);
        if (colon < 0)
            return url;
        int start = getCredentialsIndex(url) + colon + 1;
        int end = getCredentialsIndex(url) + credentials.length();
        return url.substring(0, start) + func.apply(url.substring(start, end)) + url.substring(end);
    }

    /**
     * The key form of a saved server's URL under key_psd_encode: its password is
     * StringHelper.encode'd; the rest stays as it is, so prefixes still match.
     */
    public static String encodeUrl(String url) {
        return mapPassword(url, StringHelper::encode);
    }

    public static String decodeUrl(String url) {
        return mapPassword(url, StringHelper::decode);
    }

    /**
     * The default root folder: the external storage, or def when it can't be read.
     */
    public static String getRootPath(String def) {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } catch (Throwable t) {
            return def;
        }
    }
}
