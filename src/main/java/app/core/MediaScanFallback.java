package app.core;

import android.media.MediaScannerConnection;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * When the media store cannot be updated row by row, the whole shared storage is scanned again.
 */
public final class MediaScanFallback {

    private MediaScanFallback() {
    }

    public static void start() {
        MediaScannerConnection.scanFile(FMApplication.getInstance(), new String[]{PathUtils4.getStorageRoot()}, null, null);
    }
}
