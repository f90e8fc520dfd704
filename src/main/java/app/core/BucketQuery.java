package app.core;

import java.util.List;

/**
 * What the media store queries of the gallery share: the folders (buckets) they gather rows into.
 */
public final class BucketQuery {

    private BucketQuery() {
    }

    /** One bucket while the rows are read: its first row counts, each further row adds one. */
    public static class BucketInfo {
        public String bucketId;
        public String displayName;
        public String dataPath;
        public int count = 1;
    }

    /**
     * The where clause that leaves out the excluded entries: none, as the app keeps no entries
     * (StoragePaths.getExcludedEntries), so there is no clause to add.
     */
    public static String buildExcludeWhere(List<String> entries) {
        return null;
    }
}
