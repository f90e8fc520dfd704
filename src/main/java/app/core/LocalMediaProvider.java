package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The gallery's local images (gallery://local/...), read through the media store: the albums
 * (buckets) with their counts, newest album first, and the images of one album, newest first.
 */
public class LocalMediaProvider extends MediaProvider {
    private final ContentResolver resolver;

    public LocalMediaProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public List<FileItem> listBuckets() {
        List<FileItem> buckets = new ArrayList<>();
        Map<String, FileRequest> byId = new LinkedHashMap<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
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
                    bucket = new FileRequest("gallery://local/buckets/" + id, folder, ServerType.FOLDER, name);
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
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            for (int i = 0; cursor.moveToNext() && (maxCount == -1 || i < start + maxCount); i++) {
                if (i >= start) {
                    images.add(ImageThumbnailCache.getInstance().createItem(new File(cursor.getString(0))));
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }
}
