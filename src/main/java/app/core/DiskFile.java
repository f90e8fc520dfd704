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

    /** The entry as a row of its drive's listing, whose root is "type://account@server/". */
    public FileItem toItem(String root) {
        AbstractFile item = new AbstractFile(root + path.substring(1), directory ? ServerType.FOLDER : ServerType.FILE);
        item.setLength(size);
        item.setLastModified(modified);
        return item;
    }
}
