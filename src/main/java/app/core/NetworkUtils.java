package app.core;

import java.net.Socket;

/**
 * Connection to the root helper that answers questions about protected paths.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * A connection to the root helper, or null while it is not running (the caller then reads the
     * files directly).
     */
    public static Socket openSocket() {
        return null;
    }

    /**
     * Closes a connection that openSocket gave; null and a failing close are ignored.
     */
    public static void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (java.io.IOException ignored) {
        }
    }

    /**
     * A name starting with "." is hidden.
     */
    public static boolean isHidden(String path) {
        String name = PathUtils4.getFileName(path);
        return name != null && name.startsWith(".");
    }
}
