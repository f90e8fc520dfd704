package app.core;

import android.net.Uri;

/**
 * The media items of one place, by position, as the viewer's thumbnail strip reads them.
 */
public interface FileCollection {

    MediaItem2 getItem(int index);

    boolean removeItemAt(int index);

    int indexOfItem(MediaItem2 item);

    MediaItem2 findItem(Uri uri);

    void close();

    int getCount();

    boolean isEmpty();
}
