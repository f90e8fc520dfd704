package app.core;

/**
 * A folder that decides itself whether the indexed source shows its hidden files.
 */
public interface FolderItem extends FileItem {
    boolean showsHiddenFiles();
}
