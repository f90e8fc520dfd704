package com.pelsarel.filecontrolprovider.error;

/**
 * Access to a restricted folder was not granted.
 */
public class RestrictAuthException extends FileProviderException {

    public RestrictAuthException() {
        super();
    }
}
