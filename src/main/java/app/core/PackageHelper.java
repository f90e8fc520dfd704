package app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * What the package manager tells of an APK file and of an installed app, and the app's system
 * settings screen.
 */
public final class PackageHelper {

    private PackageHelper() {
    }

    /** The package an APK file holds, or an installed app's (app://PACKAGE); null when none. */
    public static PackageInfo getArchiveInfo(String path) {
        if (path.startsWith("app://")) {
            try {
                return getInstalledInfo(path.substring("app://".length()));
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        PackageInfo info = FMApplication.getInstance().getPackageManager().getPackageArchiveInfo(path, 0);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
        }
        return info;
    }

    /** The installed package of that name; throws when none is installed. */
    public static PackageInfo getInstalledInfo(String packageName) throws PackageManager.NameNotFoundException {
        return FMApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
    }

    /** Opens the system's settings screen of the app; extraKey carries the package name too. */
    public static void openApp(Activity activity, String packageName, String extraKey) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.putExtra(extraKey, packageName);
        activity.startActivity(intent);
    }
}
