package com.pelsarel.compress.archive.sevenzipnew;

import com.pelsarel.compress.model.FPCompressFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An entry of an archive read through the 7-Zip binding. Folders hold their children once
 * ArchiveTreeBuilder.linkParentEntries has linked the tree; index -1 marks a folder that the
 * archive does not list itself.
 */
public class SZFile extends FPCompressFile {
    private long size;
    private final boolean dir;
    private final long time;
    private final List<SZFile> children = new ArrayList<>();
    private SZFile parent;

    public SZFile(String path, long size, boolean isDir, int index, boolean encrypted, long lastModified) {
        super(path, index, encrypted);
        this.size = size;
        this.dir = isDir;
        this.time = lastModified;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isDir() {
        return dir;
    }

    public void attachChild(SZFile child) {
        children.add(child);
    }

    public void setParent(SZFile parent) {
        this.parent = parent;
    }

    @Override
    public boolean isDirectory() {
        return dir;
    }

    @Override
    public boolean isFile() {
        return !dir;
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public long length() {
        return size;
    }

    @Override
    public long lastModified() {
        return time;
    }

    @Override
    public File getParentFile() {
        return parent;
    }

    @Override
    public File[] listFiles() {
        return dir ? children.toArray(new SZFile[0]) : null;
    }
}
