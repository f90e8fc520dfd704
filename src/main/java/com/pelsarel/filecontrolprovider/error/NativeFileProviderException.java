package com.pelsarel.filecontrolprovider.error;

/**
 * The root helper could not carry out a file operation.
 */
public class NativeFileProviderException extends FileProviderException {

    public NativeFileProviderException(String message) {
        super(message);
    }

    public NativeFileProviderException(Throwable cause) {
        super(cause);
    }
}
