package app.core;

import java.io.File;
import java.net.Socket;

/**
 * A local file or folder, read from java.io.File when the entry is made.
 */
public class FileEntry2 extends AbstractFile {

    public FileEntry2(File file) {
        super(file.getAbsolutePath(), file.isDirectory() ? ServerType.FOLDER : ServerType.FILE);
        this.length = file.isDirectory() ? 0 : file.length();
        this.lastModified = file.lastModified();
        this.hidden = file.getName().startsWith(".");
        setCanRead(file.canRead());
        setCanWrite(file.canWrite());
    }

    /**
     * An entry whose details come from elsewhere (the ADB user service), not from java.io.
     */
    public FileEntry2(String path, String name, long length, long lastModified, long accessed) {
        super(path);
        this.displayName = name;
        this.length = length;
        this.lastModified = lastModified;
        this.hidden = name.startsWith(".");
    }

    /**
     * With a socket to the root helper the hidden state is asked of it. For a folder,
     * countChildren stores its number of entries under "child_count".
     */
    public FileEntry2(Socket socket, File file, boolean countChildren) {
        this(file);
        if (socket != null) {
            try {
                this.hidden = NetworkUtils.isHidden(getIdentifier());
            } catch (Exception unused) {
                this.hidden = file.getName().startsWith(".");
            }
        }
        if (countChildren && isDirectory()) {
            String[] names = file.list();
            if (names != null) {
                putExtra("child_count", names.length);
            }
        }
    }

    @Override
    public boolean exists() {
        return new File(this.path).exists();
    }

    public boolean isDirectory() {
        return getFileKind().isDirectory();
    }

    /**
     * An entry that stands for no file of its own, such as a category.
     */
    protected boolean isVirtual() {
        return false;
    }

    /**
     * The root of a storage volume or of the file system.
     */
    public boolean isRoot() {
        return "/".equals(this.path) || StorageRoots.isStorageRoot(this.path);
    }
}
