package app.core;

import java.io.File;

/**
 * A file as one category lists it: the file's own path and times, named by the category's scheme
 * followed by the path (pic:///storage/.../a.jpg).
 */
public abstract class SchemeSource extends AbstractFile {
    protected final FileItem file;

    public SchemeSource(FileItem f) {
        super(f.getPath());
        this.file = f;
        this.identifier = getScheme() + f.getPath();
        this.fileKind = ServerType.FILE;
    }

    public SchemeSource(File file) {
        this(new FileEntry2(file));
    }

    /** The category's scheme with its "://". */
    protected abstract String getScheme();

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public long lastModified() {
        return file.lastModified();
    }

    @Override
    public long length() {
        return file.length();
    }
}
