/*
 * Picks how to get artwork for a media item from its metadata: it decodes embedded bytes first,
 * else loads from the artwork URI, else returns null.
 */
package app.core;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.BitmapLoader;

import com.google.common.util.concurrent.ListenableFuture;

public final class MediaArtworkLoader {

    // Embedded artwork bytes take precedence over the artwork URI.
    @Nullable
    public static ListenableFuture<Bitmap> loadArtwork(BitmapLoader loader, MediaMetadata metadata) {
        if (metadata.artworkData != null) {
            return loader.decodeBitmap(metadata.artworkData);
        }
        Uri artworkUri = metadata.artworkUri;
        if (artworkUri != null) {
            return loader.loadBitmap(artworkUri);
        }
        // A null result, not a failed future, means the metadata has no artwork at all, so callers
        // must check for it.
        return null;
    }
}
