package app.core;

/**
 * The storage a FileItem lives on (FileItem.getStorage): copy and move run only between two local
 * storages or two remote ones.
 */
public interface ItemStorage {
    boolean isLocal();
}
