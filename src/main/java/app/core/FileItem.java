package app.core;

/**
 * An item the app lists and acts on: a local file, a provider document, a link or an entry.
 */
public interface FileItem {

    long getModifiedTime();

    long getCachedModifiedTime();

    String getIdentifier();

    boolean isHidden();

    boolean exists();

    boolean canPerform(int action);

    void setFlags(int mask);

    int getFlags();

    String getName();

    void setName(String name);

    String getPath();

    Object getExtra(String key);

    Object putExtra(String key, Object value);

    ServerType getFileKind();

    void setFileKind(ServerType kind);

    long lastModified();

    long length();

    /**
     * The storage the item lives on; the task engine asks it whether it is local.
     */
    default ItemStorage getStorage() {
        String path = getPath();
        return () -> PathUtils4.isLocalPath(path);
    }

    /**
     * The media store's bucket id of a gallery folder (gallery://music/buckets/ID), else null.
     */
    default String getBucketId() {
        String path = getPath();
        int at = path == null ? -1 : path.indexOf("/buckets/");
        return at < 0 ? null : path.substring(at + "/buckets/".length());
    }

}
