/*
 * Classifies a path as writable, read-only, protected, the app's own .fmself directory, its
 * recycle directory or a recycled file, and returns one of the TYPE_ integer codes. getFileType
 * runs cheap path checks first. It then reuses the type of a recently classified parent folder,
 * and only after that probes by creating and deleting a test file. Results are kept in two static
 * caches: a per-folder writable map, and a list of the five most recent parent folders.
 */
package app.core;

import android.os.Build;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class StorageTypeProbe {

    /**
     * Maps a parent folder path, ending in a slash, to whether a test file could be created in it.
     */
    static HashMap<String, Boolean> writableCache = new HashMap<>();

    static class RecentEntry{
        String path;
        int type;
    }
    /**
     * Most recent first and capped at five entries; getFileType returns the type of the first
     * entry whose folder is a prefix of the path.
     */
    static LinkedList<RecentEntry> recentEntries = new LinkedList<>();

    public static int TYPE_WRITABLE = 0;
    public static int TYPE_READONLY = 1;
    public static int TYPE_UNKNOWN = 3;
    public static int TYPE_SELF_DIR = 4;
    public static int TYPE_RECYCLE_DIR = 5;
    public static int TYPE_RECYCLE_FILE = 6;
    public static int TYPE_PROTECTED = 8;

    /**
     * Stores the type under the path's parent folder. Both "/a/b/c.txt" and "/a/b/c/" give
     * "/a/b/". A path with no slash, or "/" alone, stores nothing.
     */
    private static void rememberType(String path, int type) {
        int slashIdx;
        if(path.endsWith("/")){
            int test = path.length()-2;
            if(test < 0){
                return;
            }
            slashIdx = path.lastIndexOf("/", test);
        }else{
            slashIdx = path.lastIndexOf("/");
        }
        if(slashIdx == -1){
            return;
        }
        String parentPath = path.substring(0, slashIdx)+"/";
        RecentEntry entry = new RecentEntry();
        entry.path = parentPath;
        entry.type = type;
        recentEntries.addFirst(entry);
        if(recentEntries.size() > 5){
            recentEntries.removeLast();
        }
    }

    protected static int probeStorage(String filePath) {
        String parentPath = PathUtils4.getParentPath(filePath);
        if (parentPath == null) {
            return TYPE_UNKNOWN;
        }
        // The suffix test is a quick filter; isSamePath then confirms the path is the self
        // directory computed for its parent.
        if (
                (filePath.endsWith("/.fmself") ||
                filePath.endsWith("/.fmself/")) &&
                PathUtils4.isSamePath(filePath, PathUtils4.getSelfDir(parentPath))
        ){
            return TYPE_SELF_DIR;
        }else if(
                (filePath.endsWith("/.fmself/recycle/") ||
                filePath.endsWith("/.fmself/recycle")) &&
                PathUtils4.isSamePath(filePath, PathUtils4.getRecycleDir(parentPath))
        ){
            return TYPE_RECYCLE_DIR;
        }else if((filePath.contains("/.fmself/recycle/") &&
                PathUtils4.isRecycleFile(filePath))){
            return TYPE_RECYCLE_FILE;
        }else{
            if (!parentPath.endsWith("/")) {
                parentPath = parentPath + "/";
            }
            // Normalised with a trailing slash, so the same folder written with or without one
            // shares a cache entry.
            Boolean ret = writableCache.get(parentPath);
            if (ret == null) {
                // Candidate names get a counter suffix, (1), (2) and so on, until one does not
                // exist, so the probe never deletes a file it did not create.
                String testFile = parentPath + "/.es_recycle_test____" + System.currentTimeMillis();
                try {
                    File f = new File(testFile + "(1)");
                    int count = 1;
                    while (FileProviderRouter.exists(f.getAbsolutePath())) {
                        count++;
                        f = new File(testFile + "(" + count + ")");
                    }
                    // The test file is deleted right after a successful create; any exception
                    // during the probe counts as not writable.
                    if (FileProviderRouter.createFile(f.getAbsolutePath(), false)) {
                        ret = new Boolean(true);
                        FileProviderRouter.deleteItem(FMApplication.getInstance(), f.getAbsolutePath());
                    } else {
                        ret = new Boolean(false);
                    }
                } catch (Exception e) {
                    ret = new Boolean(false);
                }
                writableCache.put(parentPath, ret);
            }
            // A folder where creation fails is reported as protected, not read-only.
            return ret ? TYPE_WRITABLE : TYPE_PROTECTED;
        }
    }

    /**
     * Checks run in this order: inaccessible paths are read-only; protected paths, and storage
     * roots from API 29, are protected; then the recent-folder list is consulted; then the folder
     * is probed.
     */
    public static int getFileType(String path){
        if(!PathUtils4.isAccessiblePath(path)){
            return TYPE_READONLY;
        }
        if(PathUtils4.isProtectedPath(path)){
            return TYPE_PROTECTED;
        }

        if(Build.VERSION.SDK_INT >= 29 &&
                StorageRoots.isStorageRoot(path)){
            return TYPE_PROTECTED;
        }

        // Self and recycle directory paths bypass the recent list, so probeStorage always
        // classifies them.
        if(!path.endsWith("/.fmself") &&
                !path.endsWith("/.fmself/") &&
                !path.endsWith("/.fmself/recycle/") &&
                !path.endsWith("/.fmself/recycle")) {
            for(RecentEntry entry : recentEntries){
                if(path.startsWith(entry.path)){
                    return entry.type;
                }
            }
        }
        int finalType = probeStorage(path);
        // Special types are not stored in the recent list, so a self or recycle classification
        // never spreads to siblings that share the parent folder.
        if(finalType != TYPE_SELF_DIR && finalType != TYPE_RECYCLE_DIR &&
                finalType != TYPE_RECYCLE_FILE){
            rememberType(path, finalType);
        }
        return finalType;
    }
}
