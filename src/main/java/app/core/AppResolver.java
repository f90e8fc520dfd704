package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The apps that can take an intent, and the app saved per file extension ("always open with").
 */
public final class AppResolver {
    private static final String PREFS = "open_with";

    private AppResolver() {
    }

    /** One app that can take the intent, with how often and when it last opened the extension. */
    public static class ResolvedApp {
        public final String packageName;
        public final String activityName;
        public final String action;
        public final CharSequence label;
        public final Drawable icon;
        public int count;
        public long lastTime;
        private boolean checked;

        public ResolvedApp(String packageName, String activityName, String action, CharSequence label, Drawable icon) {
            this.packageName = packageName;
            this.activityName = activityName;
            this.action = action;
            this.label = label;
            this.icon = icon;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /** The activity saved to open an extension. */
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
            apps[i] = new ResolvedApp(info.activityInfo.packageName, info.activityInfo.name, intent.getAction(),
                    info.loadLabel(pm), info.loadIcon(pm));
        }
        return apps;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveTarget(Context context, String extension, AppTarget target) {
        prefs(context).edit().putString(extension + ".package", target.packageName)
                .putString(extension + ".activity", target.activityName)
                .putString(extension + ".action", target.action).apply();
    }

    /** The app saved for the extension, or null. */
    public static AppTarget loadTarget(Context context, String extension) {
        SharedPreferences prefs = prefs(context);
        String packageName = prefs.getString(extension + ".package", null);
        if (packageName == null) {
            return null;
        }
        return new AppTarget(packageName, prefs.getString(extension + ".activity", null), prefs.getString(extension + ".action", null));
    }
}
