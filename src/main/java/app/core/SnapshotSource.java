package app.core;

/**
 * What ListSnapshots reads a store through: a bucket of up to pageSize entries, and its files in
 * groups.
 */
public interface SnapshotSource {
    PacketStore.Bucket getBucket(int pageSize);

    PacketGroups getGroups();
}
