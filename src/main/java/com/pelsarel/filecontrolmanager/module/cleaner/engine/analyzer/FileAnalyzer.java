package com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.core.AppEntry;
import app.core.AppListUtils;
import app.core.AppScanManager;
import app.core.BaseStats;
import app.core.CacheKey;
import app.core.FileEntry;
import app.core.FileItem;
import app.core.GroupedStats;
import app.core.LazyFileItem;
import app.core.PackageSizeScanner;
import app.core.PathUtils4;
import app.core.StatsFactory;
import app.core.StoragePaths;

/**
 * What the analyzer's cards find below a path (the home page's path stands for every mounted
 * storage), by the card's type: large files (5, 6), recent files (1), duplicate files (2), junk
 * files (3), screenshots (7), the apps with the folders they keep (8), app permissions (10), app
 * sizes (11), empty folders (19) and the apps' cache files (20).
 */
public class FileAnalyzer {
    /** A file of at least this size is a large file. */
    public static final long LARGE_FILE_BYTES = 10L * 1024 * 1024;
    /** A file changed within this time is a recent file. */
    public static final long RECENT_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static final String[] JUNK_SUFFIXES = {".tmp", ".temp", ".log"};

    /** The files (or groups) the card of the type finds, largest first where size counts. */
    public static List<FileItem> find(int type, String path) {
        switch (type) {
            case 8:
                return appGroups();
            case 10:
                return appsWithPermissions();
            case 11:
                return appSizes();
            case 20:
                return cacheFiles(roots(path));
        }
        List<File> files = new ArrayList<>();
        List<File> emptyFolders = new ArrayList<>();
        for (String root : roots(path)) {
            walk(new File(root), files, emptyFolders);
        }
        List<File> found = new ArrayList<>();
        switch (type) {
            case 1:
                long since = System.currentTimeMillis() - RECENT_MILLIS;
                for (File file : files) {
                    if (file.lastModified() >= since) {
                        found.add(file);
                    }
                }
                Collections.sort(found, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                return items(found);
            case 2:
                return items(duplicates(files));
            case 3:
                for (File file : files) {
                    String name = file.getName().toLowerCase(Locale.ROOT);
                    for (String suffix : JUNK_SUFFIXES) {
                        if (name.endsWith(suffix)) {
                            found.add(file);
                            break;
                        }
                    }
                }
                break;
            case 5:
            case 6:
                for (File file : files) {
                    if (file.length() >= LARGE_FILE_BYTES) {
                        found.add(file);
                    }
                }
                break;
            case 7:
                for (File file : files) {
                    if ("screenshots".equalsIgnoreCase(file.getParentFile().getName())) {
                        found.add(file);
                    }
                }
                break;
            case 19:
                return items(emptyFolders);
            default:
                return new ArrayList<>();
        }
        Collections.sort(found, (a, b) -> Long.compare(b.length(), a.length()));
        return items(found);
    }

    /** The storages below the home page's path, a local folder itself; nothing else is walked. */
    private static List<String> roots(String path) {
        if (path == null || StoragePaths.isAggregatePath(path)) {
            return StoragePaths.getMountPoints();
        }
        if (PathUtils4.isLocalPath(path)) {
            return Collections.singletonList(path.startsWith("file://") ? path.substring(7) : path);
        }
        return new ArrayList<>();
    }

    /**
     * Collects the files below the folder, and the folders below it with nothing in them; the app's
     * recycle bin is not walked.
     */
    private static void walk(File dir, List<File> files, List<File> emptyFolders) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (PathUtils4.isRecyclePath(child.getPath())) {
                continue;
            }
            if (child.isDirectory()) {
                String[] names = child.list();
                if (names != null && names.length == 0) {
                    emptyFolders.add(child);
                } else {
                    walk(child, files, emptyFolders);
                }
            } else {
                files.add(child);
            }
        }
    }

    /**
     * Files with the same size and the same content, each set together, the sets with the largest
     * files first. Empty files are not duplicates of each other.
     */
    private static List<File> duplicates(List<File> files) {
        Map<Long, List<File>> bySize = new LinkedHashMap<>();
        for (File file : files) {
            if (file.length() > 0) {
                List<File> same = bySize.get(file.length());
                if (same == null) {
                    same = new ArrayList<>();
                    bySize.put(file.length(), same);
                }
                same.add(file);
            }
        }
        List<Long> sizes = new ArrayList<>(bySize.keySet());
        Collections.sort(sizes, Collections.reverseOrder());
        List<File> found = new ArrayList<>();
        for (Long size : sizes) {
            List<File> same = bySize.get(size);
            if (same.size() < 2) {
                continue;
            }
            Map<String, List<File>> byDigest = new LinkedHashMap<>();
            for (File file : same) {
                String digest = digest(file);
                if (digest == null) {
                    continue;
                }
                List<File> copies = byDigest.get(digest);
                if (copies == null) {
                    copies = new ArrayList<>();
                    byDigest.put(digest, copies);
                }
                copies.add(file);
            }
            for (List<File> copies : byDigest.values()) {
                if (copies.size() > 1) {
                    found.addAll(copies);
                }
            }
        }
        return found;
    }

    /** The file's MD5, or null when it can't be read. */
    private static String digest(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md5.update(buffer, 0, read);
            }
            return new BigInteger(1, md5.digest()).toString(16);
        } catch (Exception e) {
            return null;
        }
    }

    /** The cache files that the installed apps keep below the roots. */
    private static List<FileItem> cacheFiles(List<String> roots) {
        List<File> found = new ArrayList<>();
        for (ApplicationInfo app : AppListUtils.getInstalledApps()) {
            AppEntry entry = new AppEntry(app.packageName);
            AppScanManager.getInstance().scan(entry);
            for (FileEntry file : entry.getCacheFiles()) {
                for (String root : roots) {
                    if (file.getPath().startsWith(root + "/")) {
                        found.add(file);
                        break;
                    }
                }
            }
        }
        Collections.sort(found, (a, b) -> Long.compare(b.length(), a.length()));
        return items(found);
    }

    /** One group per app with the folders it keeps, as the drill-down lists them. */
    private static List<FileItem> appGroups() {
        List<FileItem> groups = new ArrayList<>();
        BaseStats stats = StatsFactory.create("appfolder://", 0, null);
        if (stats instanceof GroupedStats) {
            for (Map.Entry<CacheKey, BaseStats> group : ((GroupedStats) stats).getEntries().entrySet()) {
                group.getKey().setSize(group.getValue().getSize());
                groups.add(group.getKey());
            }
        }
        Collections.sort(groups, (a, b) -> Long.compare(b.length(), a.length()));
        return groups;
    }

    /** The installed apps, each sized by the data it keeps, largest first. */
    private static List<FileItem> appSizes() {
        PackageSizeScanner scanner = new PackageSizeScanner("apps", null);
        scanner.start(null);
        return new ArrayList<>(scanner.getSortedByLength());
    }

    /** The apps that ask for any of the permissions the analyzer tells of. */
    private static List<FileItem> appsWithPermissions() {
        PackageSizeScanner scanner = new PackageSizeScanner("apps", null);
        scanner.start(null);
        List<FileItem> apps = new ArrayList<>();
        Set<FileItem> seen = new HashSet<>();
        for (List<FileItem> group : scanner.groupByKnownName().values()) {
            for (FileItem app : group) {
                if (seen.add(app)) {
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    private static List<FileItem> items(List<File> files) {
        List<FileItem> items = new ArrayList<>();
        for (File file : files) {
            LazyFileItem item = new LazyFileItem(file.getPath());
            item.load();
            items.add(item);
        }
        return items;
    }
}
