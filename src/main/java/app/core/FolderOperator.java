package app.core;

/**
 * Drops what the screens hold of folders that a new storage grant opens, so that they are read
 * again through the granted tree.
 */
class FolderOperator {
    /**
     * Every held listing, the folder's and those below it.
     */
    void clearFolder(String path) {
        EventBus.getInstance().refresh();
    }

    void removeFolder(String path) {
        EventBus.getInstance().refresh(path);
    }
}
