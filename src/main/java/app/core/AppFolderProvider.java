package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppFolderProvider implements FileSource {
    /**
     * Mount point roots probed, in order, when building the root listing; a folder found under two
     * of them is added twice.
     */
    public List<String> searchPaths;

    public AppFolderProvider() {
        searchPaths = StoragePaths.getMountPoints();
    }

    /**
     * filter must be non-null, since every candidate goes through it. Returns null when a local
     * directory is missing or not a folder, but an empty list when it can't be read.
     */
    @Override
    public List<FileItem> listFiles(FileItem directory, FileFilter2 filter, TypeValueMap params) {
        List<FileItem> result = new ArrayList<FileItem>();
        if (!"appfolder://".equals(directory.getPath())) {
            if (directory instanceof AppFolderGroup) {
                AppFolderGroup appFolder = (AppFolderGroup) directory;
                List<AppFolderFile> items = appFolder.children;
                for (AppFolderFile item : items) {
                    if (filter.accept(item)) {
                        result.add(item);
                    }
                }
            }
            else {
                // Anything that is neither the root nor a group must be a FileRequest, or this
                // cast throws.
                File parent = new File(((FileRequest) directory).getLocalPath());
                if (!parent.exists() || !parent.isDirectory()) {
                    return null;
                }
                else {
                    File[] children = parent.listFiles();
                    if (children == null) {
                        return result;
                    }
                    for (File child : children) {
                        if (!child.isHidden() || FMSettingActivity.isShowHiddenFiles()) {
                            AppFolderFile childItem = new AppFolderFile(child);
                            childItem.setPath(directory.getPath() + child.getName() + File.separator);
                            if (filter.accept(childItem)) {
                                result.add(childItem);
                            }
                        }
                    }
                }
            }
        }
        else {
            List<ApplicationInfo> apps = AppListUtils.getInstalledApps();
            for (ApplicationInfo app : apps) {
                if (app == null || TextUtils.isEmpty(app.sourceDir)) {
                    continue;
                }
                List<AppFolderFile> filesInApk = new ArrayList<AppFolderFile>();
                // Folder entries cached for this package; apps with none produce no group.
                List<ThumbnailCache.FolderEntry> group = ThumbnailCache.getInstance().getFolders(app.packageName);
                PackageManager pm = FMApplication.getInstance().getPackageManager();
                String name = AppListUtils.getAppLabel(pm, app);
                if (group != null && group.size() > 0) for (ThumbnailCache.FolderEntry item : group) {
                    for (String searchPath : searchPaths) {
                        File check = null;
                        // A trailing slash is dropped before appending the entry path, so the
                        // joined path has a single separator when the entry path starts with one.
                        if (searchPath.endsWith("/")) {
                            check = new File(searchPath.substring(0, searchPath.length() - 1) + item.path);
                        }
                        else {
                            check = new File(searchPath + item.path);
                        }
                        if (!check.exists()) {
                            continue;
                        }
                        // Only existing directories become children; plain files at an entry path
                        // are skipped.
                        if (!check.isFile()) {
                            if (!check.isHidden() || FMSettingActivity.isShowHiddenFiles()) {
                                AppFolderFile childItem = new AppFolderFile(check);
                                // Paths use the app label, not the package name, so two apps with
                                // the same label get the same path.
                                childItem.setPath("appfolder://" + name + File.separator + check.getName() + File.separator);
                                filesInApk.add(childItem);
                            }
                        }
                    }
                }
                // An app is listed only if at least one of its folders exists, so empty groups
                // never appear.
                if (filesInApk.size() > 0) {
                    AppFolderGroup appFolder = new AppFolderGroup(app, filesInApk, "", name);
                    appFolder.setPath("appfolder://" + name + File.separator);
                    result.add(appFolder);
                }
            }
        }
        return result;
    }

    @Override
    public InputStream openInputStream(String sourcePath) {
        return null;
    }

    @Override
    public OutputStream openOutputStreamAppend(String uri, boolean append) {
        return null;
    }

    @Override
    public OutputStream openOutputStream(String uri, TypeValueMap params) {
        return null;
    }

    public boolean remove(String uri) {
        return false;
    }

    @Override
    public FileItem findFile(String targetPath) {
        return null;
    }

    @Override
    public boolean exists(String uri) {
        return new File(uri).exists();
    }

    @Override
    public List<FileItem> listFiltered(FileItem directory, FileFilter2 filter, TypeValueMap params) {
        return listFiles(directory, filter, params);
    }

    @Override
    public boolean canWrite(String uri) {
        return false;
    }
}
