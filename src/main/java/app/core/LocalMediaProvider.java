package app.core;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's local images (gallery://local/...), read through the media store. The images
 * category issue lists its buckets.
 */
public class LocalMediaProvider extends MediaProvider {
    private final ContentResolver resolver;

    public LocalMediaProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public List<FileItem> listBuckets() {
        return new ArrayList<>();
    }
}
