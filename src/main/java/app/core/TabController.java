package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs (windows) of the main screen and which one is shown. The last tab and a locked tab are
 * never closed.
 */
public class TabController {
    /** As many tabs as the window grid has cells. */
    public static final int MAX_TABS = 12;

    private final List<FileItem2> tabs = new ArrayList<>();
    private int currentIndex;

    /** A new tab on the path after the others; it becomes the one shown. */
    public FileItem2 openTab(String path) {
        FileItem2 tab = new FileItem2(path);
        tabs.add(tab);
        currentIndex = tabs.size() - 1;
        return tab;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** The tab at the position, or null when there is none. */
    public FileItem2 getTab(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public FileItem2 getCurrentTab() {
        return tabs.isEmpty() ? null : tabs.get(currentIndex);
    }

    /** The tabs the window grid shows. */
    public int getVisibleCount() {
        return Math.min(tabs.size(), MAX_TABS);
    }

    public FileItem2 switchTo(int position) {
        currentIndex = position;
        return tabs.get(position);
    }

    /**
     * Closes the tab unless it is the last or locked; the tab shown stays shown, or the one after
     * it (else before it) when it is the one closed. True when it was closed.
     */
    public boolean closeTab(int position) {
        if (tabs.size() == 1 || tabs.get(position).isLocked()) {
            return false;
        }
        tabs.remove(position);
        if (position < currentIndex || currentIndex == tabs.size()) {
            currentIndex--;
        }
        return true;
    }

    public void lockTab(int position) {
        tabs.get(position).setLocked(true);
    }

    public void unlockTab(int position) {
        tabs.get(position).setLocked(false);
    }

    /** Closes every tab that is neither locked nor the one shown. */
    public void closeAll() {
        FileItem2 current = getCurrentTab();
        tabs.removeIf(tab -> tab != current && !tab.isLocked());
        currentIndex = tabs.indexOf(current);
    }
}
