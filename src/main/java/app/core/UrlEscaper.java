package app.core;

import android.net.Uri;

/**
 * Escapes a part of a URL (a user name, password or domain) so that ":", "@", ";" and "/" in it
 * don't end the part.
 */
public class UrlEscaper {

    public static String escape(String text) {
        return Uri.encode(text);
    }
}
