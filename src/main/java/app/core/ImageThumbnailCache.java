package app.core;

import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Image source for BaseImageCache: it uses the MediaStore image columns and builds PicSource
 * items.
 */
public class ImageThumbnailCache extends BaseImageCache {
    private static ImageThumbnailCache instance;

    private ImageThumbnailCache() {
        this.contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.dataColumn = MediaStore.Images.Media.DATA;
        this.bucketColumn = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    }

    /**
     * Determine whether the provided {@code pic://} path points to an existing
     * location. The bare scheme {@code pic://} represents the pictures directory
     * of the shared storage ({@link Environment#DIRECTORY_PICTURES}); otherwise the part after
     * the scheme is used as a file system path. Paths without the scheme are
     * rejected.
     *
     * @param path request path starting with {@code pic://}
     * @return {@code true} when the resolved location exists on disk
     */
    public static boolean isExistingPicPath(String path) {
        String absolute;
        // A null path throws NullPointerException.
        if (path.equals("pic://")) {
            absolute = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        } else if (path.startsWith("pic://")) {
            absolute = path.substring(6);
        } else {
            return false;
        }
        return new File(absolute).exists();
    }

    public static ImageThumbnailCache getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) instance = new ImageThumbnailCache();
        return instance;
    }

    @Override
    protected FileItem createItem(File file) {
        return new PicSource(file);
    }

    @Override
    protected String getCacheSubdir() {
        // Null means no cache subdirectory.
        return null;
    }
}
