package app.core;

/**
 * One entry of a cloud drive listing, keyed by its path in the drive.
 */
public class DiskFile {
    public String name;
    public String path;
    public boolean directory;
    public long size;
    public long created;
    public long modified;
    public String contentType;
    public String etag;
    public boolean readable;
    public boolean writable;
}
