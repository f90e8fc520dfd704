package app.core;

import android.net.Uri;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;

/**
 * A media store collection (contentUri) that a category reads its files from: dataColumn holds a
 * file's path, bucketColumn its folder's name.
 */
public abstract class BaseImageCache {
    protected Uri contentUri;
    protected String dataColumn;
    protected String bucketColumn;

    protected abstract FileItem createItem(File file);

    /** The folder under the app's cache that this collection keeps its thumbnails in, or null. */
    protected abstract String getCacheSubdir();

    /** Drops the row of the file at path; the number of rows dropped. */
    public int removeEntry(String path) {
        return FMApplication.getInstance().getContentResolver().delete(contentUri, dataColumn + "=?", new String[]{path});
    }
}
