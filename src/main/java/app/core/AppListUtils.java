package app.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.util.List;

/**
 * The installed apps, as the package manager lists them.
 */
public final class AppListUtils {

    private AppListUtils() {
    }

    public static List<ApplicationInfo> getInstalledApps() {
        return FMApplication.getInstance().getPackageManager().getInstalledApplications(0);
    }

    public static String getAppLabel(PackageManager pm, ApplicationInfo app) {
        return pm.getApplicationLabel(app).toString();
    }
}
