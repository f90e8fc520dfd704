/*
 * Provides the base FileItem: it holds a path, an identifier and metadata fields that subclasses
 * or setters fill in, with -1 marking an unknown length or time and -2 the reset value of the
 * flags. The display name and the file kind are worked out lazily on first request, from the
 * identifier and from the computeFileKind hook. The extras map is created on the first putExtra.
 * Equality goes through PathUtils4.isSamePath on identifiers, and permissions are plain booleans
 * that default to true and back canPerform.
 */
package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

public class AbstractFile implements FileItem {
    /**
     * Latched copy of lastModified() for getCachedModifiedTime; -1 means nothing has been latched
     * yet.
     */
    protected long cachedModified;
    protected TypeValueMap extras;
    protected ServerType fileKind;
    protected boolean hidden;
    /**
     * Starts at -2, and setName puts it back to -2 whenever the name actually changes.
     */
    protected int flags;
    protected String displayName;
    protected long lastModified;
    protected long length;
    protected String path;
    protected String tag;
    protected String identifier;
    protected boolean visible;
    private boolean readable;
    private boolean writable;
    private boolean executable;

    public AbstractFile() {
        this.fileKind = ServerType.UNKNOWN;
        this.length = -1;
        this.lastModified = -1;
        this.cachedModified = -1;
        this.extras = null;
        this.hidden = false;
        this.tag = null;
        this.flags = -2;
        this.visible = true;
        this.readable = true;
        this.writable = true;
        this.executable = true;
    }

    public AbstractFile(String path, String identifier) {
        this.fileKind = ServerType.UNKNOWN;
        this.length = -1;
        this.lastModified = -1;
        this.cachedModified = -1;
        this.extras = null;
        this.hidden = false;
        this.tag = null;
        this.flags = -2;
        this.visible = true;
        this.readable = true;
        this.writable = true;
        this.executable = true;
        this.path = path;
        this.identifier = identifier;
    }

    /**
     * The identifier defaults to the path itself when no separate one is given.
     */
    public AbstractFile(String path) {
        this.fileKind = ServerType.UNKNOWN;
        this.length = -1;
        this.lastModified = -1;
        this.cachedModified = -1;
        this.extras = null;
        this.hidden = false;
        this.tag = null;
        this.flags = -2;
        this.visible = true;
        this.readable = true;
        this.writable = true;
        this.executable = true;
        this.path = path;
        this.identifier = path;
    }

    public AbstractFile(String path, String identifier, ServerType fileKind) {
        this(path, identifier);
        this.fileKind = fileKind;
    }

    public AbstractFile(String aUri, ServerType fileKind) {
        this(aUri);
        this.fileKind = fileKind;
    }

    @Override
    public long getModifiedTime() {
        return this.lastModified();
    }

    /**
     * Reads lastModified() once and then keeps returning that value, so a later setLastModified is
     * not seen here; while lastModified() is still -1, the next call reads it again. Example: 5000
     * is latched, the time is then set to 9000, and this still returns 5000.
     */
    @Override
    public long getCachedModifiedTime() {
        if (this.cachedModified == -1) {
            this.cachedModified = this.lastModified();
        }
        return this.cachedModified;
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof FileItem && this.identifier != null && PathUtils4.isSamePath(this.identifier, ((FileItem) o).getIdentifier());
    }

    @Override
    public int hashCode() {
        // A rename changes the identifier and isSamePath ignores trailing slashes, so every item
        // with an identifier shares one hash. An item with a null identifier equals only itself.
        return this.identifier != null ? 0 : System.identityHashCode(this);
    }

    @Override
    public boolean exists() {
        return false;
    }

    /**
     * Action 1 checks canRead, 2 canWrite and 4 canDelete; 3 and every other code return false.
     */
    @Override
    public boolean canPerform(int action) {
        switch (action) {
            case 1:
                return this.canRead();
            case 2:
                return this.canWrite();
            case 3:
            default:
                return false;
            case 4:
                return this.canDelete();
        }
    }

    @Override
    public void setFlags(int mask) {
        this.flags = mask;
    }

    /**
     * Takes the last segment of the identifier on first use and caches it; a null result becomes
     * the empty string, so this never returns null.
     */
    @Override
    public String getName() {
        if (this.displayName == null) {
            this.displayName = PathUtils4.getFileName(this.identifier);
        }

        if (this.displayName == null) {
            this.displayName = "";
        }

        return this.displayName;
    }

    @Override
    public String getPath() {
        return PathUtils4.getDisplayPath(this.path);
    }

    @Override
    public Object getExtra(String key) {
        return this.extras != null ? this.extras.get(key) : null;
    }

    /**
     * Allocates the map only on the first write, which is why getExtra checks for null; the return
     * value is whatever TypeValueMap.put returns for the key.
     */
    @Override
    public Object putExtra(String key, Object value) {
        if (this.extras == null) {
            this.extras = new TypeValueMap();
        }

        return this.extras.put(key, value);
    }

    @Override
    public int getFlags() {
        return this.flags;
    }

    /**
     * An UNKNOWN kind calls computeFileKind on every request; the base hook returns the field
     * unchanged, so the kind stays UNKNOWN unless a subclass overrides it or setFileKind is
     * called.
     */
    @Override
    public ServerType getFileKind() {
        if (this.fileKind == ServerType.UNKNOWN) {
            this.fileKind = this.computeFileKind();
        }

        return this.fileKind;
    }

    @Override
    public void setFileKind(ServerType kind) {
        this.fileKind = kind;
    }

    @Override
    public long lastModified() {
        return this.lastModified;
    }

    @Override
    public long length() {
        return this.length;
    }

    /**
     * Deletion is governed by the executable flag set through setCanExecute.
     */
    protected boolean canDelete() {
        return this.executable;
    }

    public boolean canRead() {
        return this.readable;
    }

    public boolean canWrite() {
        return this.writable;
    }

    protected ServerType computeFileKind() {
        return this.fileKind;
    }

    public void setCanExecute(boolean value) {
        this.executable = value;
    }

    public void setLastModified(long millis) {
        this.lastModified = millis;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * When a previous name is known and differs, everything from its last occurrence onward in
     * both path and identifier is replaced by the new name. For example, path /a/b/x.txt renamed
     * from x.txt to y.txt becomes /a/b/y.txt. If no name was computed yet, only the name is
     * stored. Passing the current name, or null while none is set, changes nothing.
     */
    @Override
    public void setName(String name) {
        if (this.displayName != null || name != null) {
            if (this.displayName == null || !this.displayName.equals(name)) {
                if (this.displayName != null) {
                    this.path = this.path.substring(0, this.path.lastIndexOf(this.displayName)) + name;
                    this.identifier = this.identifier.substring(0, this.identifier.lastIndexOf(this.displayName)) + name;
                }

                this.displayName = name;
                this.flags = -2;
            }
        }
    }

    public void setCanRead(boolean value) {
        this.readable = value;
    }

    @Override
    public String toString() {
        return this.getIdentifier();
    }

    public void setCanWrite(boolean value) {
        this.writable = value;
    }
}
