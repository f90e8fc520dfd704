package com.pelsarel.filecontrolprovider.error;

/**
 * The media store refused an update or a scan.
 */
public class MediaStoreFileProviderException extends FileProviderException {

    public MediaStoreFileProviderException(String message) {
        super(message);
    }

    public MediaStoreFileProviderException(Throwable cause) {
        super(cause);
    }
}
