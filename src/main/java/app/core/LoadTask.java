package app.core;

import com.github.mjdev.libaums.fs.fat32.FatVolume;
import com.pelsarel.filecontrolprovider.error.OtgException;

import java.io.IOException;

/**
 * Opens one attached USB drive: loadAsync asks for the permission to use it, run reads its file
 * system; once loaded, its folders can be listed.
 */
public class LoadTask {
    /** Told on the main thread whether the drive may be opened. */
    public interface Callback {
        void onResult(boolean granted);
    }

    private final String driveId;
    private FileNode root;

    public LoadTask(String driveId) {
        this.driveId = driveId;
    }

    public boolean isLoaded() {
        return root != null;
    }

    public FileNode getRoot() {
        return root;
    }

    public void loadAsync(Callback callback) {
        boolean granted = UsbDrives.hasPermission(driveId);
        BackgroundTask.post(() -> callback.onResult(granted));
    }

    /**
     * Reads the drive's file system: OtgException USB_ERROR_TYPE_NOT_SUPPORTED when it is not one
     * the app reads, USB_ERROR_IO_ERROR when the drive cannot be read.
     */
    public void run() throws OtgException {
        BlockDevice device = UsbDrives.open(driveId);
        if (device == null) {
            throw new OtgException(OtgException.ERROR_TYE.USB_ERROR_IO_ERROR, driveId);
        }
        FatVolume volume;
        try {
            volume = FatVolume.open(device);
        } catch (IOException e) {
            throw new OtgException(OtgException.ERROR_TYE.USB_ERROR_IO_ERROR, driveId);
        }
        if (volume == null) {
            throw new OtgException(OtgException.ERROR_TYE.USB_ERROR_TYPE_NOT_SUPPORTED, driveId);
        }
        root = volume.getRoot();
    }
}
