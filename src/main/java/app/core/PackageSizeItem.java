package app.core;

import java.util.List;

/**
 * One installed package as a package scan measured it: its size (data folders, or the package
 * file), its cache bytes, the permissions it requests and the folders it keeps on the storage.
 */
public class PackageSizeItem extends AbstractFile {
    private final AppItem app;
    private final long cacheBytes;
    private final String[] permissions;
    private final List<FolderEntry> cacheFolders;
    private final List<FolderEntry> dataFolders;

    public PackageSizeItem(AppItem app, long size, long cacheBytes, String[] permissions) {
        this(app, size, cacheBytes, permissions, null, null);
    }

    public PackageSizeItem(AppItem app, long size, long cacheBytes, String[] permissions,
                           List<FolderEntry> cacheFolders, List<FolderEntry> dataFolders) {
        super(app.getPath(), ServerType.FILE);
        this.app = app;
        this.displayName = app.getName();
        this.length = size;
        this.cacheBytes = cacheBytes;
        this.permissions = permissions;
        this.cacheFolders = cacheFolders;
        this.dataFolders = dataFolders;
    }

    public String getPackageName() {
        return app.getPackageName();
    }

    public long getAppBytes() {
        return app.length();
    }

    public long getCacheBytes() {
        return cacheBytes;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
