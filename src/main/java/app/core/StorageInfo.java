package app.core;

import java.util.Collections;

/**
 * A storage card: the storage a path stands for, with its size and the bytes in use. The home
 * page's path stands for every mounted storage.
 */
public class StorageInfo extends CardData {
    public String name;
    public long totalSize;
    public long usedSize;

    public StorageInfo(int viewType, int type) {
        super(type, viewType);
    }

    /** Reads the storage's size and the bytes in use. */
    public void refresh() {
        usedSize = MediaStatsStore.totalSize(path);
        totalSize = 0L;
        for (String root : StoragePaths.isAggregatePath(path) ? StoragePaths.getMountPoints() : Collections.singletonList(path)) {
            long[] stats = FileNames.getBlockStats(root);
            totalSize += stats[0] * stats[2];
        }
    }

    @Override
    public void load() {
        refresh();
    }
}
