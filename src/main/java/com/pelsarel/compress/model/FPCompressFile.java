package com.pelsarel.compress.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * An entry of an archive, seen as a File under its path inside the archive ("/docs/a.txt"). It
 * keeps the entry's index in the archive, whether it is encrypted, and its thumbnail once decoded.
 */
public class FPCompressFile extends File {
    private final int index;
    public final boolean encrypted;
    private Bitmap thumbnail;

    public FPCompressFile(String path, int index, boolean encrypted) {
        super(path);
        this.index = index;
        this.encrypted = encrypted;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }
}
