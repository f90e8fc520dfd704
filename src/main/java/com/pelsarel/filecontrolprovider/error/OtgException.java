package com.pelsarel.filecontrolprovider.error;

/**
 * A USB drive could not be opened: its file system is not one the app reads, or reading it failed.
 */
public class OtgException extends FileProviderException {
    public enum ERROR_TYE {
        USB_ERROR_TYPE_NOT_SUPPORTED,
        USB_ERROR_IO_ERROR
    }

    public final ERROR_TYE errorCode;

    public OtgException(ERROR_TYE errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
