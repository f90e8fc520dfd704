package app.core;

import android.content.ContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for src/main/java/app/core/MediaStoreVideoProvider.kt (the gallery's videos), which is
 * left out until the categories issue brings in what it needs (BucketQuery, VideoItem, FileIndex,
 * ...). FMApplication adds it to the gallery at start. Delete this file when the .kt comes in.
 */
public class MediaStoreVideoProvider extends MediaProvider {
    private final ContentResolver resolver;

    public MediaStoreVideoProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public List<FileItem> listBuckets() {
        return new ArrayList<>();
    }
}
