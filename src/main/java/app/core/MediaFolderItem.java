package app.core;

/**
 * A media folder: the indexed source lists its .nomedia content too.
 */
public interface MediaFolderItem extends FileItem {
}
