package app.core;

/**
 * Builds the path of a network account, "type://user@host/path" (the user name escaped).
 */
public class NetPathUtils {

    public static String buildPath(String type, String user, String host, String path) {
        return type + "://" + UrlEscaper.escape(user) + "@" + host + path;
    }
}
