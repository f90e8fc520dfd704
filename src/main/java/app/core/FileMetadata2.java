package app.core;

/**
 * A file's details as a properties view shows them; folderCount and fileCount are filled for a
 * folder's direct children.
 */
public class FileMetadata2 {
    public String path;
    public String name;
    public boolean isDirectory;
    public String typeName;
    public long size;
    public long lastModified;
    public boolean canRead;
    public boolean canWrite;
    public boolean canExecute;
    public boolean isHidden;
    public int folderCount;
    public int fileCount;

    public FileMetadata2(String path) {
        this.path = path;
        this.name = PathUtils4.getFileName(path);
    }
}
