package app.core;

/**
 * A folder the screens ask a provider to list, by its path (a local path or a scheme path such as
 * "apk://" or "gallery://video/buckets/ID"); localPath is the folder on disk it stands for, when
 * there is one.
 */
public class FileRequest extends AbstractFile {
    private final String localPath;

    public FileRequest(String path) {
        this(path, null, ServerType.FOLDER, null);
    }

    public FileRequest(String path, String localPath, ServerType kind, String name) {
        super(path, path, kind);
        this.localPath = localPath;
        this.displayName = name;
    }

    public void setPath(String path) {
        this.path = path;
        this.identifier = path;
    }

    public String getLocalPath() {
        return localPath;
    }
}
