package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.util.ArrayList;
import java.util.List;

/**
 * The app:// scheme: the installed apps, app://user the user's apps (updated system apps among
 * them), app://system the system's, as AppFilter tells them apart.
 */
public class AppSource implements FileSource {

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        AppFilter kind = new AppFilter();
        String path = folder.getPath();
        kind.filterMode = path.startsWith("app://user") ? 2 : path.startsWith("app://system") ? 1 : 0;
        PackageManager pm = FMApplication.getInstance().getPackageManager();
        List<FileItem> apps = new ArrayList<>();
        for (ApplicationInfo app : AppListUtils.getInstalledApps()) {
            AppItem item = new AppItem(app, AppListUtils.getAppLabel(pm, app));
            if (kind.accept(item) && (filter == null || filter.accept(item))) {
                apps.add(item);
            }
        }
        return apps;
    }





    @Override
    public boolean exists(String path) {
        return true;
    }


}
