package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery's local images (gallery://local/...), read through the media store: the albums
 * (buckets) with their counts, newest album first, and the images of one album, newest first.
 * Another collection of the media store (music) is listed the same way under its own name.
 */
public class LocalMediaProvider extends MediaProvider {
    private final ContentResolver resolver;
    private final Uri collection;
    private final String name;

    public LocalMediaProvider(ContentResolver resolver) {
        this(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "local");
    }

    protected LocalMediaProvider(ContentResolver resolver, Uri collection, String name) {
        this.resolver = resolver;
        this.collection = collection;
        this.name = name;
    }

    /** The item of one file of the collection. */
    protected FileItem createItem(File file) {
        return ImageThumbnailCache.getInstance().createItem(file);
    }

    @Override
    public List<FileItem> listBuckets() {
        List<FileItem> buckets = new ArrayList<>();
        Map<String, FileRequest> byId = new LinkedHashMap<>();
        Cursor cursor = resolver.query(collection,
                new String[]{MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return buckets;
        }
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                FileRequest bucket = byId.get(id);
                if (bucket == null) {
                    String folder = PathUtils4.getParentPath(cursor.getString(2));
                    String name = cursor.getString(1) != null ? cursor.getString(1) : PathUtils4.getFileName(folder);
                    bucket = new FileRequest("gallery://" + this.name + "/buckets/" + id, folder, ServerType.FOLDER, name);
                    bucket.setLastModified(cursor.getLong(3) * 1000);
                    bucket.putExtra("item_count", 0);
                    byId.put(id, bucket);
                    buckets.add(bucket);
                }
                bucket.putExtra("item_count", (Integer) bucket.getExtra("item_count") + 1);
            }
        } finally {
            cursor.close();
        }
        return buckets;
    }

    @Override
    public List<FileItem> listVideos(String bucketId, int start, int maxCount, String bucketPath) {
        List<FileItem> images = new ArrayList<>();
        Cursor cursor = resolver.query(collection,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.BUCKET_ID + " = ?",
                new String[]{bucketId}, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            for (int i = 0; cursor.moveToNext() && (maxCount == -1 || i < start + maxCount); i++) {
                if (i >= start) {
                    images.add(createItem(new File(cursor.getString(0))));
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }
}
