package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the category screens know about the folders they show: the folders an app keeps on each
 * storage.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;
    private final Map<String, List<FileItem>> shown = new ConcurrentHashMap<>();
    private final Map<String, FileItem> thumbs = new ConcurrentHashMap<>();

    private ThumbnailCache() {
    }

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /** A folder by its path below a storage root, such as /Android/media/PACKAGE. */
    public static class FolderEntry {
        public final String path;

        public FolderEntry(String path) {
            this.path = path;
        }
    }

    /** The folders the system gives an app on every storage: its data, media and obb folders. */
    public List<FolderEntry> getFolders(String packageName) {
        List<FolderEntry> folders = new ArrayList<>();
        for (String kind : new String[]{"data", "media", "obb"}) {
            folders.add(new FolderEntry("/Android/" + kind + "/" + packageName));
        }
        return folders;
    }

    /** Keeps what a category screen shows for a path. */
    public void store(String path, List<FileItem> items) {
        if (path != null) {
            shown.put(path, new ArrayList<>(items));
        }
    }

    /** Hears that a picture of the cache has changed. */
    public interface CacheListener {
        void onCacheUpdated();
    }

    /** Whether a picture is kept for the item, by its path. */
    public boolean hasCachedThumb(FileItem item) {
        return item.getPath() != null && thumbs.containsKey(item.getPath());
    }

    public FileItem getCachedThumb(FileItem item) {
        return thumbs.get(item.getPath());
    }

    /** The picture of a kept item: its file as a drawable, or null when it can't be read. */
    public Drawable getDrawable(Context context, FileItem item, CacheListener listener) {
        return Drawable.createFromPath(item.getPath());
    }
}
