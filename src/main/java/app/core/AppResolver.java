package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The apps that can take an intent, and the app the user chose to always open a file type with.
 */
public final class AppResolver {
    private static final String PREFS = "open_with";

    private AppResolver() {
    }

    /**
     * One activity that handles the intent.
     */
    public static class ResolvedApp {
        public final String packageName;
        public final String activityName;
        public final String action;
        public final Drawable icon;
        public final CharSequence label;
        public int count;
        public long lastTime;
        private boolean checked;

        ResolvedApp(String packageName, String activityName, String action, Drawable icon, CharSequence label) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.action = action;
            this.icon = icon;
            this.label = label;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * The activity chosen for a file type.
     */
    public static class AppTarget {
        public final String packageName;
        public final String activityName;
        public final String action;

        public AppTarget(String packageName, String activityName, String action) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.action = action;
        }
    }

    public static ResolvedApp[] queryApps(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ResolvedApp[] apps = new ResolvedApp[infos.size()];
        for (int i = 0; i < apps.length; i++) {
            ResolveInfo info = infos.get(i);
            apps[i] = new ResolvedApp(info.activityInfo.packageName, info.activityInfo.name, null,
                    info.loadIcon(pm), info.loadLabel(pm));
        }
        return apps;
    }

    public static void saveTarget(Context context, String extension, AppTarget target) {
        prefs(context).edit()
                .putString(extension + ".package", target.packageName)
                .putString(extension + ".activity", target.activityName)
                .putString(extension + ".action", target.action)
                .apply();
    }

    /**
     * Null while no app was chosen for the type.
     */
    public static AppTarget loadTarget(Context context, String extension) {
        SharedPreferences prefs = prefs(context);
        String packageName = prefs.getString(extension + ".package", null);
        String activityName = prefs.getString(extension + ".activity", null);
        if (packageName == null || activityName == null) {
            return null;
        }
        return new AppTarget(packageName, activityName, prefs.getString(extension + ".action", null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
