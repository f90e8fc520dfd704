package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What an analysis found for one group: its files, two counts and their total size in bytes.
 */
public class BaseStats {

    private final List<FileItem> items;
    private final int skipped;
    private final int count;
    private final long size;

    public BaseStats() {
        this(new ArrayList<>(), 0, 0, 0L);
    }

    public BaseStats(int skipped, int count, long size) {
        this(new ArrayList<>(), skipped, count, size);
    }

    public BaseStats(List<FileItem> items, int skipped, int count, long size) {
        this.items = items;
        this.skipped = skipped;
        this.count = count;
        this.size = size;
    }

    public List<FileItem> getItems() {
        return items;
    }

    public long getSize() {
        return size;
    }
}
