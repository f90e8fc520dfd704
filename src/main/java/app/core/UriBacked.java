package app.core;

import android.net.Uri;

/**
 * An item reached through a content URI.
 */
public interface UriBacked {

    Uri getURI();
}
