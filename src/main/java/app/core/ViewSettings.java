/*
 * Holds process-wide view preferences in one lazily created instance. Hidden files, thumbnails and
 * sizes are off, and the sort order is -1, until a setter changes them.
 */
package app.core;

public class ViewSettings {
    /**
     * Volatile so that the double-checked getInstance sees a fully built object; the lock is taken
     * only while instance is still null.
     */
    private static volatile ViewSettings instance;

    private boolean showHidden = false;
    private boolean showThumbnails = false;
    private boolean showSize = false;
    private int sortOrder = -1;

    private ViewSettings() {
    }

    public static ViewSettings getInstance() {
        if (instance == null) {
            synchronized (ViewSettings.class) {
                if (instance == null) {
                    instance = new ViewSettings();
                }
            }
        }
        return instance;
    }

    public void reset() {
    }

    // Getters
    public boolean isShowHidden() {
        return showHidden;
    }

    public boolean isShowThumbnails() {
        return showThumbnails;
    }

    public boolean isShowSize() {
        return showSize;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    // Setters
    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    public void setShowThumbnails(boolean showThumbnails) {
        this.showThumbnails = showThumbnails;
    }

    public void setShowSize(boolean showSize) {
        this.showSize = showSize;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
