/*
 * Represents a WebDAV entry as an AbstractFile. The name, kind, size and modification time come
 * either from a DavResource or from explicit values. Existence checks go through DavFileSystem.
 * Directory paths and identifiers get a trailing slash once a name has already been set.
 */
package app.core;

import com.pelsarel.filecontrolprovider.error.FileProviderException;

import de.aflx.sardine.DavResource;

public class DavResourceFile extends AbstractFile {
    protected boolean readable3 = true;
    protected boolean writable3 = true;

    public DavResourceFile(String str, DavResource davResource, boolean z) {
        super(str);
        String name = davResource.getName();
        try {
            // For directories, one trailing slash is stripped from the reported name, so "docs/"
            // becomes "docs". setName may add the slash back to the path and identifier.
            if (z && name.length() > 0 && name.endsWith("/")) {
                name = name.substring(0, name.length() - 1);
            }
            // Any exception here, including one from a null date, is swallowed locally so that the
            // kind and size below are still set.
            try {
                this.lastModified = davResource.getModified().getTime();
            } catch (Exception unused) {
                // keep the default time when none is reported
            }
            if (z) {
                this.fileKind = ServerType.DIRECTORY;
                this.length = 0;
            } else {
                this.fileKind = ServerType.FILE;
                this.length = davResource.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setName(name);
    }

    @Override
    public boolean exists() {
        try {
            return DavFileSystem.exists(getIdentifier());
        } catch (Exception e) {
            // Checked failures from DavFileSystem are wrapped in FileProviderException and
            // rethrown without a declaration, because exists() declares no exceptions.
            throw sneakyThrow(new FileProviderException(e));
        }
    }

    @Override
    protected boolean canDelete() {
        return canWrite();
    }

    @Override
    public boolean canRead() {
        return this.writable3;
    }

    @Override
    public boolean canWrite() {
        return this.readable3;
    }

    @Override
    public void setName(String str) {
        // This is captured before super.setName, so the slash is appended only when a name was
        // already present. A directory whose first name arrives through this call keeps its path
        // and identifier as they are.
        boolean z = this.displayName != null;
        super.setName(str);
        if (z && getFileKind().isDirectory()) {
            if (!this.path.endsWith("/")) {
                this.path += "/";
            }
            // Each endsWith check keeps repeated renames from doubling the slash.
            if (!this.identifier.endsWith("/")) {
                this.identifier += "/";
            }
        }
    }

    /**
     * Builds an entry from known values without a DavResource. Its name is the last path segment
     * taken from PathUtils4.getFileName.
     */
    public DavResourceFile(String path, long length, long lastModified, boolean directory) {
        super(path);
        this.length = length;
        this.lastModified = lastModified;
        if (directory) {
            this.fileKind = ServerType.DIRECTORY;
        } else {
            this.fileKind = ServerType.FILE;
        }
        setName(PathUtils4.getFileName(path));
    }

    // Throws the given exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so a checked exception escapes undeclared. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
