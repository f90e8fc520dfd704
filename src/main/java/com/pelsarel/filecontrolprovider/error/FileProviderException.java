package com.pelsarel.filecontrolprovider.error;

/**
 * A file operation of a provider failed; the message or cause tells why.
 */
public class FileProviderException extends Exception {

    public FileProviderException() {
        super();
    }

    public FileProviderException(String message) {
        super(message);
    }

    public FileProviderException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileProviderException(Throwable cause) {
        super(cause);
    }
}
