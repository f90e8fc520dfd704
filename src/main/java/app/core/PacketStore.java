package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A store of the analyzer's entries, read a bucket at a time (see SnapshotSource).
 */
public interface PacketStore {

    /** One page of entries, with the count and total size of all of them. */
    class Bucket {
        public int count;
        public final List<NamedEntry> entries = new ArrayList<>();
        public long size;
    }
}
