/*
 * Decides whether an app item stays in a listing by reading the flags of its ApplicationInfo
 * against filterMode; each item must be an AppItem, since it is cast without a check.
 */
package app.core;

import android.content.pm.ApplicationInfo;

public class AppFilter implements FileFilter2 {
    // 0: all apps, 1: system apps, 2: user apps and updated system apps
    public int filterMode = 2;

    @Override
    public boolean accept(FileItem file) {
        FileItem f = file;
        ApplicationInfo app = ((AppItem) f).getApplicationInfo();
        if (filterMode == 0) {
            return true;
        } else if (filterMode == 1 && ((app.flags & ApplicationInfo.FLAG_SYSTEM) > 0)) {
            return true;
        } else if (filterMode == 2) {
            // In mode 2 an updated system app passes even though FLAG_SYSTEM is set, while a
            // system app without updates fails.
            if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return true;
            }
        }
        return false;
    }
}
