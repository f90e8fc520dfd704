/*
 * Measures installed packages for one scan session: their app sizes, their requested permissions,
 * and the combined size of per-package folders under each storage root's Android/data directory.
 * start() launches a folder scan whose callback caches the folders found under those roots. In
 * parallel it either sizes one named package or, for an empty name, collects all non-whitelisted
 * packages and builds the item lists on separate threads. Three latches order the work: loadLatch
 * holds folder sizing until the folder cache and the package set are both ready, listLatch opens
 * once the permission list is built, and sizeLatch opens once data folders are sized.
 * groupByKnownName and getSortedByLength block on those latches, while the summary getters read
 * whatever the lists hold when called.
 */
package app.core;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer.FPPermissionDetailProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class PackageSizeScanner {

    private ArrayList<PackageSizeItem> selectedItems;
    /**
     * Filled by measureApps, or by the single-package path, with each package's permissions;
     * getSummary and getSummaryFor read it without waiting.
     */
    private ArrayList<PackageSizeItem> sizedItems;
    /**
     * Items carrying each package's summed data-folder size; measureDataFolders replaces it and
     * getSortedByLength reads it once sizeLatch opens.
     */
    private ArrayList<PackageSizeItem> dataItems;
    /**
     * Every collected package with its permissions, built by measureAllApps; groupByKnownName
     * waits on listLatch before reading it.
     */
    private ArrayList<PackageSizeItem> allItems;

    private final String taskKey;
    private final ScanEvents.SizeCallback callback;
    private final ArrayList<String> packageNames;
    private FolderScanner scanner;
    private ScanTask scanTask;
    private volatile boolean cancelled;
    /**
     * Maps package name to app entry, excluding whitelisted names; collectPackages writes it, and
     * a later entry with the same name overwrites an earlier one.
     */
    private final Map<String, AppItem> packages;
    /**
     * Maps folder identifier to folder and is filled by sizeCallback; the measuring methods look
     * up keys shaped root + separator + package + "/", so only identifiers of that shape match.
     */
    private final Map<String, FolderEntry> folderCache;
    /**
     * Together with dataFolderLists, holds the per-package sum and the matching folders that
     * measureDataFolders records.
     */
    private final Map<String, Long> dataSizes;
    private final Map<String, Long> extraSizes;
    private final Map<String, List<FolderEntry>> dataFolderLists;
    /**
     * Count 1; released when data-folder sizing finishes or the single-package path ends, and
     * getSortedByLength waits on it.
     */
    private CountDownLatch sizeLatch;
    /**
     * Released when Refresher finishes the full permission list or when the single-package path
     * ends; groupByKnownName waits on it.
     */
    private CountDownLatch listLatch;
    /**
     * Count 2: sizeCallback supplies one count after caching folders, and the other comes from
     * collectPackages or, in the single-package path, from scanPackage itself.
     */
    private CountDownLatch loadLatch;
    /**
     * Computed once at class load, so a storage root mounted later is not searched by any
     * instance.
     */
    private static final List<String> searchRoots = loadSearchRoots();
    /**
     * Loaded lazily under the class lock by the first collectPackages call and shared by all
     * instances.
     */
    private static Set<String> whitelist = null;
    /**
     * Set by the first constructor under the class lock; the summary and grouping methods assume
     * it is non-null.
     */
    private static Set<String> trackedNames = null;

    /**
     * totalBytes sums data folders, appBytes sums app lengths, and cacheBytes is only ever set to
     * zero in this class.
     */
    private long totalBytes;
    private long appBytes;
    private long cacheBytes;

    // Caches the data folders found under each search root, then releases the load latch.
    private final ScanEvents.SizeCallback sizeCallback = new ScanEvents.SizeCallback() {

        @Override
        public void onStep(String taskKey, int stage, boolean flag) {
            // The stage and flag arguments are ignored, and each call walks every search root
            // again.
            List<String> roots = PackageSizeScanner.searchRoots;
            try {
                for (String root : roots) {
                    // findFolder gets the root with a trailing slash, so "<mount>/Android/data"
                    // becomes "<mount>/Android/data/"; a root with no matching folder is skipped.
                    if (!root.endsWith("/")) {
                        root = root + "/";
                    }

                    FolderEntry found = scanner.findFolder(root);
                    if (found == null) {
                        continue;
                    }
                    List<FileItem> kids = found.listChildren();
                    for (FileItem item : kids) {
                        // Only folder children are cached, each keyed by its own identifier; plain
                        // files under the root are ignored.
                        if (item instanceof FolderEntry){
                            folderCache.put(((FolderEntry) item).getIdentifier(),(FolderEntry)item);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Counting down in finally releases loadLatch even when a lookup throws, so the
                // sizing threads waiting on it do not block forever.
                loadLatch.countDown();
            }
        }
    };

    /**
     * Puts the largest cache size first; both comparators cast to PackageSizeItem, so a list
     * holding any other FileItem type throws ClassCastException.
     */
    private final Comparator<FileItem> bySize = (a, b) -> {
        PackageSizeItem logA = (PackageSizeItem) a;
        PackageSizeItem logB = (PackageSizeItem) b;
        return Long.compare(logB.getCacheBytes(), logA.getCacheBytes());
    };

    /**
     * Puts the largest length first: items of length 5 and 9 sort as 9, 5.
     */
    private final Comparator<FileItem> byLength = (a, b) -> {
        PackageSizeItem x = (PackageSizeItem)a;
        PackageSizeItem y = (PackageSizeItem) b;
        return Long.compare(y.length(), x.length());
    };

    /**
     * construct scan session
     */
    public PackageSizeScanner(String taskKey, ScanEvents.SizeCallback callback) {
        this.taskKey = taskKey;
        this.callback = callback;
        this.selectedItems = new ArrayList<>();
        this.sizedItems = new ArrayList<>();
        this.dataItems = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.packageNames = new ArrayList<String>();
        this.cancelled = false;
        this.packages = new HashMap<>();
        this.folderCache = new HashMap<>();
        this.dataSizes = new HashMap<>();
        this.extraSizes = new HashMap<>();
        this.dataFolderLists = new HashMap<>();
        // The tracked names are fetched once per process; the class lock stops two scanners built
        // at the same time from both fetching them.
        synchronized (PackageSizeScanner.class) {
            if (PackageSizeScanner.trackedNames == null) {
                PackageSizeScanner.trackedNames = FPPermissionDetailProvider.getInstance().getPermissionNames();
            }
        }
        // Stage 25 is reported as soon as the session exists; a null callback receives no stages.
        if (callback != null) {
            callback.onStep(taskKey, 25, false);
        }
    }

    /**
     * Adds the pid of each running process whose package list includes pkgName, skipping pids
     * already present, and returns the same collector it was given; null lists and null names are
     * tolerated.
     */
    private static List<Integer> collectPidsByProcess(List<ActivityManager.RunningAppProcessInfo> procs, String pkgName, List<Integer> collector) {
        if (procs != null) {
            for (ActivityManager.RunningAppProcessInfo procs1 : procs) {
                String[] pnames = procs1.pkgList;
                if (pnames != null && pnames.length >= 1) {
                    for (String pname : pnames) {
                        if (pname != null && pname.equals(pkgName) && !collector.contains(procs1.pid)) {
                            collector.add(procs1.pid);
                        }
                    }
                }
            }
        }
        return collector;

    }

    /**
     * Service counterpart of collectPidsByProcess; services whose component package is null are
     * skipped.
     */
    private static List<Integer> collectPidsByService(List<ActivityManager.RunningServiceInfo> services, String pkgName, List<Integer> collector) {
        if (services != null) {
            for (ActivityManager.RunningServiceInfo serv : services) {
                String pname = serv.service.getPackageName();
                if (pname == null) ;
                else if (pname.equals(pkgName) && !collector.contains(serv.pid)) {
                    collector.add(serv.pid);
                }
            }
        }
        return collector;

    }


    /**
     * Returns the package's requested permissions, or an empty array when the package is not found
     * or declares none, so callers can iterate without a null check.
     */
    public static String[] getRequestedPermissions(PackageManager pm, String pkgName) {
        String[] grantedPermissions = new String[0];
        try {
            grantedPermissions = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (grantedPermissions == null) {
                grantedPermissions = new String[0];
            }
            return grantedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return grantedPermissions;
    }


    /**
     * Reads the app_whitelist.txt asset and adds each line trimmed, ignoring blank lines; on a
     * read error it prints the error and returns whatever was read so far, possibly an empty set.
     */
    private static Set<String> loadWhitelist() {
        Set<String> result = new HashSet();
        InputStream infile = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            infile = FMApplication.getInstance().getResources().getAssets().open("app_whitelist.txt");
            inputStreamReader = new InputStreamReader(infile);
            reader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    result.add(line);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (infile != null) {
                    infile.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }


    /**
     * Single-package path: this thread supplies loadLatch's second count itself, because the
     * package set is collected inside measureSinglePackage only after the folder cache is ready.
     */
    private void scanPackage(String pkgName) {
        loadLatch.countDown();
        try {
            loadLatch.await();
            // The collectPackages call inside counts loadLatch down again, which has no effect
            // once the latch is already at zero.
            measureSinglePackage(pkgName);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Both result latches are released in finally, so getters blocking on them return even
            // if measurement failed; stages 10, 11, 0 and 23 are then reported in that order.
            sizeLatch.countDown();
            listLatch.countDown();
            if (callback != null) {
                callback.onStep(taskKey, 10, false);
                callback.onStep(taskKey, 11, false);
                callback.onStep(taskKey, 0, false);
                callback.onStep(taskKey, 23, false);
            }
        }
    }


    /**
     * Fills sizedItems and appBytes, then reports stages 0 and 23 whether or not measurement
     * threw.
     */
    private void runAppSizing() {
        try {
            measureApps();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onStep(taskKey, 0, false);
                callback.onStep(taskKey, 23, false);
            }
        }
    }


    /**
     * Collects packages on this thread first, so the map is filled before the permission list and
     * the app sizing start as their own pool tasks.
     */
    private void startScan() {
        collectPackages(packages);
        ThreadRunner.execute(new Refresher(this));
        ThreadRunner.execute(() -> {
            runAppSizing();
        });
    }


    /**
     * Full-scan data sizing waits until both the folder cache and the package set are ready, then
     * releases sizeLatch and reports stage 10 even if sizing throws.
     */
    private void startDataScan() {
        try {
            loadLatch.await();
            measureDataFolders();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            sizeLatch.countDown();
            if (callback != null) {
                callback.onStep(taskKey, 10, false);
            }
        }
    }


    private void collectPackages(Map<String, AppItem> packages) {
        synchronized (PackageSizeScanner.class) {
            if (PackageSizeScanner.whitelist == null) {
                PackageSizeScanner.whitelist = loadWhitelist();
            }
        }
        FileProvider operations = FileProvider.getInstance();
        try {
            List<FileItem> files= operations.listFiles("app://");
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                AppItem i = (AppItem) iterator.next();
                String name = i.getPackageName();
                if (!whitelist.contains(name)) {
                    packages.put(name, i);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            loadLatch.countDown();
        }
    }

    /**
     * These static accessors give Refresher access to the private callback, task key, list latch
     * and permission-list builder.
     */
    static ScanEvents.SizeCallback getCallback(PackageSizeScanner owner) {
        return owner.callback;
    }

    static String getTaskKey(PackageSizeScanner owner) {
        return owner.taskKey;
    }

    static CountDownLatch getListLatch(PackageSizeScanner owner) {
        return owner.listLatch;
    }

    static void runMeasureAllApps(PackageSizeScanner owner) {
        owner.measureAllApps();
    }

    /**
     * Replaces selectedItems and adds one item for the package to all four lists, so every getter
     * sees it; nothing is added when the package is unknown or whitelisted.
     */
    private void measureSinglePackage(String pkgName) {
        this.selectedItems = new ArrayList<>(1);
        ActivityManager am = (ActivityManager) FMApplication.getInstance().getSystemService("activity");
        am.getRunningServices(Integer.MAX_VALUE);
        am.getRunningAppProcesses();
        collectPackages(this.packages);
        AppItem app = this.packages.get(pkgName);
        if (app != null) {
            List<String> roots = PackageSizeScanner.searchRoots;
            List<FolderEntry> matches = new ArrayList<>(roots.size());
            long sum = 0L;

            for (String root : roots) {
                // The key shape must match the identifiers cached by sizeCallback: with "/" as
                // separator, root "<mount>/Android/data" and package p give
                // "<mount>/Android/data/p/".
                root = root + File.separator + pkgName + "/";
                FolderEntry child = this.folderCache.get(root);
                if (child != null && child.exists()) {
                    sum += child.length();
                    matches.add(child);
                }
            }

            // Example: two roots holding 3 MB and 1 MB folders for the package give totalBytes 4
            // MB, while appBytes is the app's own length.
            this.totalBytes = sum;
            this.appBytes = app.length();
            this.cacheBytes = 0L;
            String[] perms = getRequestedPermissions(FMApplication.getInstance().getPackageManager(), pkgName);
            PackageSizeItem item = new PackageSizeItem(app, sum, 0L, perms, null, matches);
            this.selectedItems.add(item);
            this.sizedItems.add(item);
            this.dataItems.add(item);
            this.allItems.add(item);

        }
    }


    /**
     * For each package, sums the sizes of its existing cached folders across all roots and records
     * the sum, the folders and a new item; with roots A and B, an existing A/p of 10 bytes and no
     * B/p, package p gets 10, which is added to totalBytes.
     */
    private void measureDataFolders() {
        this.totalBytes = 0L;
        this.dataItems = new ArrayList<>(this.packages.size());
        Iterator keyIterator = this.packages.keySet().iterator();

        while (true) {
            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                // Cancelling stops the loop between packages and leaves dataItems and totalBytes
                // partial; the outer loop exits after one pass either way.
                if (this.cancelled) {
                    break;
                }

                List<String> roots = PackageSizeScanner.searchRoots;
                List<FolderEntry> matches = new ArrayList<>(roots.size());
                long sum = 0L;
                Iterator<java.lang.String> iterator = roots.iterator();
                while (iterator.hasNext()) {
                    String root = iterator.next();
                    root = root + File.separator + key + "/";
                    FolderEntry child = this.folderCache.get(root);
                    if (child != null && child.exists()) {
                        sum += child.length();
                        matches.add(child);
                    }
                }

                this.dataSizes.put(key, sum);
                this.dataFolderLists.put(key, matches);
                this.totalBytes += sum;
                AppItem app = this.packages.get(key);
                PackageSizeItem item = new PackageSizeItem(app, sum, 0L, new String[0]);
                this.dataItems.add(item);
            }
            return;
        }
    }


    /**
     * Rebuilds sizedItems and appBytes from scratch: each item carries the package's permissions
     * and zero for both other sizes, and appBytes adds up each app's length.
     */
    private void measureApps() {
        System.currentTimeMillis();
        this.sizedItems = new ArrayList<>(this.packages.size());
        this.appBytes = 0L;
        PackageManager pm = FMApplication.getInstance().getPackageManager();
        Iterator<java.lang.String> keyIterator = this.packages.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // After a cancel, the list and the total cover only the packages reached so far.
            if (this.cancelled) {
                break;
            }
            AppItem app = this.packages.get(key);

            this.appBytes += app.length();
            String[] perms = getRequestedPermissions(pm, key);
            PackageSizeItem item = new PackageSizeItem(app, 0L, 0L, perms);
            this.sizedItems.add(item);
        }
        System.currentTimeMillis();
    }


    /**
     * Builds allItems the way measureApps builds its list but keeps no total; groupByKnownName and
     * buildAllSummary read the result.
     */
    private void measureAllApps() {
        System.currentTimeMillis();
        this.allItems = new ArrayList<>(this.packages.size());
        Iterator<java.lang.String> keyIterator = this.packages.keySet().iterator();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            if (this.cancelled) {
                break;
            }
            AppItem app = this.packages.get(key);
            String[] perms = getRequestedPermissions(FMApplication.getInstance().getPackageManager(), key);
            PackageSizeItem item = new PackageSizeItem(app, 0L, 0L, perms);
            this.allItems.add(item);
        }
        System.currentTimeMillis();
    }


    /**
     * Appends Android/data to each mount point and keeps only directories that exist at class
     * load; with "/" as separator, mount "/m" becomes "/m/Android/data".
     */
    private static List<String> loadSearchRoots() {
        List stores = StoragePaths.getMountPoints();
        ArrayList<String> result = new ArrayList();
        Iterator iterator = stores.iterator();

        while (iterator.hasNext()) {
            String root = (String) iterator.next();
            root = root + File.separator + "Android" + File.separator + "data";
            File folder = new File(root);
            if (folder.exists()) {
                result.add(root);
            }
        }

        return result;
    }

    /**
     * Service pids come before process pids, and duplicates are dropped: a service with pid 100
     * and processes with pids 100 and 200 give [100, 200].
     */
    public static int[] findPids(List<ActivityManager.RunningServiceInfo> services,
            List<ActivityManager.RunningAppProcessInfo> procs, String pkgName) {
        List<Integer> pids = collectPidsByProcess(procs, pkgName, collectPidsByService(services, pkgName, new ArrayList<>()));
        int size = pids.size();
        int[] result = new int[size];
        for (int i = 0; i < size; i++) {
            result[i] = pids.get(i).intValue();
        }
        return result;
    }

    public static List<FileItem> loadAppFolders() {
        AbstractFile root = new AbstractFile("appfolder://", ServerType.FOLDER);
        FileFilter2 filter = item -> true;
        List<FileItem> result = null;
        try {
            AppFolderProvider provider = new AppFolderProvider();
            result = provider.listFiles(root, filter, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a new map on every call. Only AppFolderGroup entries are kept, each with its folder
     * paths normalized.
     */
    public static synchronized Map<AppFolderGroup, List<String>> loadAppFolderMap() {
        Map<AppFolderGroup, List<String>> MAP_INSTANCE = new HashMap<>();
        List<FileItem> list = loadAppFolders();
        // A null listing gives an empty map; each group's children are cast to AppFolderFile.
        if (list != null) {
            Iterator itemIterator = list.iterator();

            while (itemIterator.hasNext()) {
                FileItem o = (FileItem) itemIterator.next();
                if (o instanceof AppFolderGroup) {
                    AppFolderGroup root = (AppFolderGroup) o;
                    List<String> paths = new ArrayList<>();
                    Iterator folderIterator = root.children.iterator();

                    while (folderIterator.hasNext()) {
                        AppFolderFile f = (AppFolderFile) folderIterator.next();
                        paths.add(PathUtils4.normalizePath(f.getLocalPath()));
                    }
                    MAP_INSTANCE.put(root, paths);
                }
            }
        }
        return MAP_INSTANCE;
    }


    /**
     * Waits for listLatch, then files each item under every tracked name it requests, so one item
     * can appear in several groups; if the wait is interrupted, it groups whatever allItems holds
     * at that moment.
     */
    public final Map<String, List<FileItem>> groupByKnownName() {
        try {
            this.listLatch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        System.currentTimeMillis();
        HashMap<String, List<FileItem>> result = new HashMap<>();
        Iterator iterator = this.allItems.iterator();
        while (iterator.hasNext()) {
            PackageSizeItem item = (PackageSizeItem) iterator.next();
            String[] permissions = item.getPermissions();
            for (String name : permissions) {
                if (PackageSizeScanner.trackedNames.contains(name)) {
                    List<FileItem> items = (List) result.get(name);
                    if (items == null) {
                        items = new ArrayList<>();
                        result.put(name, items);
                    }
                    items.add(item);
                }
            }
        }
        System.currentTimeMillis();
        return result;
    }


    /**
     * Counts distinct tracked names across allItems without waiting on any latch and pairs them
     * with the current byte totals; items requesting {a, b} and {b}, both tracked, give a count of
     * 2.
     */
    public final SizeSummary buildAllSummary() {
        HashSet<String> touchedNames = new HashSet<>();
        Iterator iterator = this.allItems.iterator();
        while (iterator.hasNext()) {
            PackageSizeItem item = (PackageSizeItem) iterator.next();
            String[] permissions = item.getPermissions();
            String name = null;
            for (String s : permissions) {
                name = s;
                if (PackageSizeScanner.trackedNames.contains(name)) {
                    if (!touchedNames.contains(name)) {
                        touchedNames.add(name);
                    }
                }
            }
        }
        return new SizeSummary(this.allItems.size(), touchedNames.size(), this.appBytes, this.cacheBytes, this.totalBytes, touchedNames);
    }


    /**
     * Has no effect until start has created the folder scanner.
     */
    public void updateFilter(List<NamedEntry> selected) {
        if (this.scanner != null) {
            this.scanner.applyFilter(selected);
        }
    }


    /**
     * Each call creates fresh latches, scanner and task, so the blocking getters must not run
     * before the first start; an empty or null package name selects the full scan, and the folder
     * scan is launched first so the cache fills alongside the package work.
     */
    public synchronized void start(String pkgName) {
        System.currentTimeMillis();
        this.sizeLatch = new CountDownLatch(1);
        this.listLatch = new CountDownLatch(1);
        this.loadLatch = new CountDownLatch(2);
        this.cancelled = false;
        this.scanner = new FolderScanner(this.taskKey, this.sizeCallback);
        this.scanTask = new ScanTask(this.taskKey);
        this.scanTask.setScanner(this.scanner);
        this.scanTask.setRoots(PackageSizeScanner.searchRoots);
        ThreadRunner.execute(this.scanTask);
        if (!TextUtils.isEmpty(pkgName)) {
            new Thread(() -> {
                scanPackage(pkgName);
            }).start();
        } else {
            ThreadRunner.execute(() -> {
                startScan();
            });
            new Thread(() -> {
                startDataScan();
            }).start();
        }
    }

    /**
     * The measuring loops check the flag between packages, so work already past a check finishes;
     * the running folder scan task is also stopped.
     */
    public synchronized void cancel() {
        this.cancelled = true;
        if (this.scanTask != null) {
            this.scanTask.stop();
        }

    }

    /**
     * Uses the first sizedItems entry for the package; an unknown package still gives a summary
     * with count 1 and all sizes zero.
     */
    public final SizeSummary getSummaryFor(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return this.getSummary();
        } else {
            HashSet<String> touchedNames = new HashSet<>();
            PackageSizeItem matched = null;
            Iterator iterator = this.sizedItems.iterator();

            String name;
            while (iterator.hasNext()) {
                PackageSizeItem item = (PackageSizeItem) iterator.next();
                if (item.getPackageName().equals(pkgName)) {
                    matched = item;
                    for (String s : item.getPermissions()) {
                        name = s;
                        if (PackageSizeScanner.trackedNames.contains(name) && !touchedNames.contains(name)) {
                            touchedNames.add(name);
                        }
                    }
                    break;
                }
            }

            long appBytes = 0L;
            long cacheBytes = 0L;
            long totalBytes = 0L;
            if (matched != null) {
                appBytes = matched.getAppBytes();
                cacheBytes = matched.getCacheBytes();
                totalBytes = matched.length();
            }

            return new SizeSummary(1, touchedNames.size(), appBytes, cacheBytes, totalBytes, touchedNames);
        }
    }

    /**
     * Returns a new empty list on every call.
     */
    @Deprecated
    public final List<FileItem> getLegacyList() {
        List<FileItem> items = new ArrayList<>();

        return items;
    }


    /**
     * Waits for sizeLatch, then sorts a copy so dataItems keeps its order; after an interrupted
     * wait, the copy holds whatever dataItems contains at that moment.
     */
    public final List<FileItem> getSortedByLength() {
        try {
            this.sizeLatch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        List<FileItem> copy = new ArrayList<>(this.dataItems);
        Collections.sort(copy, byLength);
        return copy;
    }

    /**
     * Wraps each name in packageNames that is found in packages, passing the app length as the
     * second size; names missing from packages are skipped.
     */
    public final List<FileItem> getSelectedItems() {
        List<FileItem> items = new ArrayList<>();
        Iterator iterator = this.packageNames.iterator();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            AppItem app = this.packages.get(name);
            if (app != null) {
                long appLength = app.length();
                PackageSizeItem item = new PackageSizeItem(app, appLength, 0L, (String[]) null);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Works like buildAllSummary but over sizedItems and without waiting, so a call made before
     * measureApps finishes shows partial results.
     */
    public final SizeSummary getSummary() {
        HashSet<String> touchedNames = new HashSet<>();
        Iterator iterator = this.sizedItems.iterator();
        while (iterator.hasNext()) {
            PackageSizeItem item = (PackageSizeItem) iterator.next();
            String[] permissions = item.getPermissions();
            for (String s : permissions) {
                String name = s;
                if (PackageSizeScanner.trackedNames.contains(name)) {
                    if (!touchedNames.contains(name)) {
                        touchedNames.add(name);
                    }
                }
            }
        }
        return new SizeSummary(this.sizedItems.size(), touchedNames.size(), this.appBytes, this.cacheBytes, this.totalBytes, touchedNames);
    }
}
