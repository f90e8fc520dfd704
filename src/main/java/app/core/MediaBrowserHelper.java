/*
 * Offers two static calls for paging through a media browser's children or search results. Both
 * bodies are empty, so a call returns at once without touching the browser, the listener or the
 * parameters.
 */
package app.core;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.media3.session.MediaBrowser;
import androidx.media3.session.MediaLibraryService;

public final class MediaBrowserHelper {

    public static void getChildren(
            MediaBrowser.Listener listener,
            MediaBrowser mediaBrowser,
            String parentId,
            @IntRange int page,
            @Nullable MediaLibraryService.LibraryParams params) {

    }

    public static void search(
            MediaBrowser.Listener listener,
            MediaBrowser mediaBrowser,
            String query,
            @IntRange int page,
            @Nullable MediaLibraryService.LibraryParams params) {}
}
