package app.core;

import android.content.pm.ApplicationInfo;

import java.io.File;

/**
 * An installed app as the apps category lists it (app://PACKAGE): its label, and the size and time
 * of its package file.
 */
public class AppItem extends AbstractFile {
    private final ApplicationInfo applicationInfo;

    public AppItem(ApplicationInfo applicationInfo, String label) {
        super("app://" + applicationInfo.packageName, ServerType.FILE);
        this.applicationInfo = applicationInfo;
        this.displayName = label;
        if (applicationInfo.sourceDir != null) {
            File apk = new File(applicationInfo.sourceDir);
            this.length = apk.length();
            this.lastModified = apk.lastModified();
        }
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getPackageName() {
        return applicationInfo.packageName;
    }
}
