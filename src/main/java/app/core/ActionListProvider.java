/*
 * Builds the cards and action items shown for a folder path. buildActions picks one fixed set by
 * the kind of path, and getActionsFor then drops storage-usage entries for volumes that are not
 * mounted and stamps the path on each remaining item. Labels come from string resources through
 * the application instance. One shared instance is created lazily under a class lock.
 */
package app.core;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionListProvider {
    private static ActionListProvider instance;

    private ActionListProvider() {
    }

    /**
     * The top card, when PathUtils4.needsTopCard allows it, comes first. After it the first
     * matching branch wins, in this order: null or aggregate path, local or external storage,
     * network, drive or remote path, then app path. A path matching none of them yields only the
     * optional top card, or an empty list.
     */
    private List<CardData> buildActions(String path) {
        List<CardData> actions = new ArrayList<>();
        if (PathUtils4.needsTopCard(path)) {
            actions.add(new CardData(13, 23));
        }
        // Only this branch adds a StorageUsageItem, which getActionsFor may later remove.
        if (path == null || StoragePaths.isAggregatePath(path)) {
            actions.add(new StorageUsageItem(0, 9, getString2(R.string.a95), null));
            actions.add(new ActionItem(6, 1, getString2(R.string.a90), null));
            actions.add(new ActionItem(1, 1, getString2(R.string.a93), null));
            actions.add(new ActionItem(2, 1, getString2(R.string.a94), null));
            actions.add(new ActionItem(19, 1, getString2(R.string.a92), null));
            actions.add(new ActionItem(3, 1, getString2(R.string.a8r), null));
            actions.add(new ActionItem(20, 1, getString2(R.string.ln), null));
        } else if (PathUtils4.isLocalPath(path) || PathUtils4.isExternalStoragePath(path)) {
            actions.add(new ActionItem(5, 1, getString2(R.string.a90), null));
            actions.add(new ActionItem(2, 1, getString2(R.string.a94), null));
            actions.add(new ActionItem(3, 1, getString2(R.string.a8r), null));
            actions.add(new ActionItem(8, 14, getString2(R.string.io), null));
            actions.add(new ActionItem(7, 1, getString2(R.string.aa6), null));
            actions.add(new ActionItem(20, 1, getString2(R.string.ln), null));
        } else if (PathUtils4.isNetworkPath(path) || UrlPathUtils.isDriveUrl(path) || PathUtils4.isRemotePath(path)) {
            actions.add(new ActionItem(5, 1, getString2(R.string.a90), null));
            actions.add(new ActionItem(2, 1, getString2(R.string.a94), null));
            actions.add(new ActionItem(3, 1, getString2(R.string.a8r), null));
            actions.add(new ActionItem(8, 14, getString2(R.string.io), null));
        } else {
            if (PathUtils4.isAppPath(path)) {
                actions.add(new IconActionItem(11, 15, getString2(R.string.ff), null));
                actions.add(new IconActionItem(8, 14, getString2(R.string.io), null));
                actions.add(new IconActionItem(10, 16, getString2(R.string.ey), null));
                actions.add(new ApkListEntry(25, 17, getString2(R.string.f7), null));
            }
        }

        return actions;
    }

    public static ActionListProvider getInstance() {
        if (instance == null) {
            synchronized (ActionListProvider.class) {
                if (instance == null) {
                    instance = new ActionListProvider();
                }
            }
        }
        return instance;
    }

    private String getString2(int resourceId) {
        return FMApplication.getInstance().getString(resourceId);
    }

    public List<CardData> getActionsFor(String path) {
        List<CardData> items = this.buildActions(path);
        // Adds a trailing slash so /storage/x and /storage/x/ are checked the same way against the
        // mounted roots.
        String normalizedPath = path.endsWith("/") ? path : path + "/";

        boolean unmountedVolume = !WatchPaths.getMountedRoots().contains(normalizedPath) && !PathUtils4.isStoragePath(normalizedPath);

        Iterator<CardData> iter = items.iterator();
        CardData item;

        while (iter.hasNext()) {

            item = iter.next();
            // On a volume that is neither mounted nor a storage path, storage-usage items and
            // type-12 items are removed through the iterator, which keeps the loop free of
            // ConcurrentModificationException. The other items receive the caller's path as given,
            // without the added slash.
            if (unmountedVolume && (item instanceof StorageUsageItem || item.getType() == 12)) {
                iter.remove();
                continue;
            }

            item.setPath(path);
        }

        return items;
    }
}
