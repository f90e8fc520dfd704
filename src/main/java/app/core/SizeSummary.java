package app.core;

import java.util.Set;

/**
 * What a package scan found: how many packages, how many tracked permission names they request
 * (and which), and their app, cache and data sizes in bytes.
 */
public class SizeSummary {
    public final int packageCount;
    public final int permissionCount;
    public final long appBytes;
    public final long cacheBytes;
    public final long totalBytes;
    public final Set<String> permissions;

    public SizeSummary(int packageCount, int permissionCount, long appBytes, long cacheBytes, long totalBytes, Set<String> permissions) {
        this.packageCount = packageCount;
        this.permissionCount = permissionCount;
        this.appBytes = appBytes;
        this.cacheBytes = cacheBytes;
        this.totalBytes = totalBytes;
        this.permissions = permissions;
    }
}
