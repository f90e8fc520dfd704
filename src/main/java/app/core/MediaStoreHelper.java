package app.core;

import android.content.ContentResolver;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolprovider.error.MediaStoreFileProviderException;

import java.util.List;

/**
 * Keeps the media store in step with file changes: scans new files and drops the rows of removed
 * ones.
 */
public final class MediaStoreHelper {
    private static volatile boolean stopped;

    private MediaStoreHelper() {
    }

    /**
     * A request to end a running walk over files to scan.
     */
    public static boolean isStopped() {
        return stopped;
    }

    public static void scanFile(String path) throws MediaStoreFileProviderException {
        try {
            MediaScannerConnection.scanFile(FMApplication.getInstance(), new String[]{path}, null, null);
        } catch (RuntimeException e) {
            throw new MediaStoreFileProviderException(e);
        }
    }

    public static void scanFiles(List<String> paths, MediaScannerConnection.OnScanCompletedListener listener) {
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(FMApplication.getInstance(), paths.toArray(new String[0]), null, listener);
        }
    }

    /**
     * Drops the rows of everything under the folder; dir ends with "/".
     */
    public static void removeFolder(String dir) {
        ContentResolver resolver = FMApplication.getInstance().getContentResolver();
        String escaped = dir.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + " LIKE ? ESCAPE '\\'", new String[]{escaped + "%"});
    }

    public static void removeEntry(String path) {
        ContentResolver resolver = FMApplication.getInstance().getContentResolver();
        resolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
    }
}
