package com.pelsarel.filecontrolprovider.error;

/**
 * The path names no file or folder.
 */
public class FileProviderNotFoundException extends FileProviderException {

    public FileProviderNotFoundException(String path) {
        super(path);
    }
}
