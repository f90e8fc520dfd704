/*
 * Builds read-only views of stored data: snapshotOf copies one page bucket's entries into a
 * BaseStats, and sortByListSize orders a source's group lists largest first. A null source, or a
 * bucket with zero count, gives an empty result object instead of null.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSnapshots {

    private static final Comparator<List<FileItem>> bySizeDescending =
            (s1, s2) -> compareBySize(s1, s2);

    public static BaseStats snapshotOf(PacketStore source, int pageSize) {
        if (source == null) {
            return new BaseStats();
        }
        // The cast requires the store to be a SnapshotSource; any other PacketStore throws
        // ClassCastException here.
        PacketStore.Bucket bucket = ((SnapshotSource) source).getBucket(pageSize);

        if (0 == bucket.count) {
            return new BaseStats();
        } else {
            List<FileItem> items = new ArrayList<>(bucket.entries.size());
            // Locks the entry list while copying so that writers holding the same lock cannot
            // change it mid-iteration.
            synchronized (bucket.entries) {
                for (NamedEntry item : bucket.entries) {
                    items.add(item.getItem());
                }
            }
            return new BaseStats(items, 0, bucket.count, bucket.size);
        }
    }

    public static PacketGroups sortByListSize(SnapshotSource source) {
        if (source == null) {
            return new PacketGroups();
        }
        PacketGroups groups = source.getGroups();
        // Sorts the list held inside the returned groups object in place.
        Collections.sort(groups.getItemLists(), bySizeDescending);
        return groups;
    }

    private static int compareBySize(List<FileItem> s1, List<FileItem> s2) {
        // Arguments are swapped to sort descending: sizes 3 and 5 give compare(5, 3) > 0, so the
        // 5-item list comes first.
        return Integer.compare(s2.size(), s1.size());
    }
}
