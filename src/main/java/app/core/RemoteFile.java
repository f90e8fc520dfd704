/*
 * Presents JSch SFTP attributes as an AbstractFile. Size, modification time, directory kind and
 * owner read and write rights come from those attributes, while exists always reports false. The
 * name is taken from the path passed as parent, and a non-null remote address marks the file
 * hidden and is stored in tag.
 */
package app.core;

import com.jcraft.jsch.SftpATTRS;

public class RemoteFile extends AbstractFile {
    private SftpATTRS attributes;

    @Override // AbstractFile
    protected boolean canDelete() {
        // Deleting is allowed exactly when writing is.
        return canWrite();
    }

    @Override // AbstractFile
    public boolean exists() {
        return false;
    }

    public RemoteFile(SftpATTRS attrs, String parent, String remoteAddress) {
        super(parent);
        this.attributes = attrs;
        setName(PathUtils4.getFileName(parent));
        if (remoteAddress != null) {
            this.hidden = true;
            this.tag = remoteAddress;
        }
    }

    @Override // AbstractFile
    public long lastModified() {
        // SFTP time is in seconds and is converted to milliseconds, e.g. 5 becomes 5000.
        return ((long) this.attributes.getMTime()) * 1000;
    }

    @Override // AbstractFile
    public long length() {
        return this.attributes.getSize();
    }

    // Owner bits of a permission string such as "-rw-r--r--".
    @Override // AbstractFile
    public boolean canRead() {
        // "-rw-r--r--" has its first 'r' at index 1, so true; for "--w-r--r--" the first 'r' is at
        // 4, so false.
        return this.attributes.getPermissionsString().indexOf('r') == 1;
    }

    @Override // AbstractFile
    public boolean canWrite() {
        return this.attributes.getPermissionsString().indexOf('w') == 2;
    }

    @Override // AbstractFile
    protected ServerType computeFileKind() {
        if (this.attributes.isDir()) {
            return ServerType.FOLDER;
        }
        return ServerType.FILE;
    }
}
