package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the storage prompt remembers between starts: the all-files prompt turned off, the direct
 * system request to use next, and the notification permission asked once.
 */
public final class PermissionPrefs {
    private PermissionPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("prefs_permission", Context.MODE_PRIVATE);
    }

    public static boolean isAllFilesPromptDisabled(Context context) {
        return prefs(context).getBoolean("all_files_prompt_disabled", false);
    }

    public static void setAllFilesPromptDisabled(Context context, boolean value) {
        prefs(context).edit().putBoolean("all_files_prompt_disabled", value).apply();
    }

    public static boolean isDirectRequest(Context context) {
        return prefs(context).getBoolean("direct_request", false);
    }

    public static void setDirectRequest(Context context, boolean value) {
        prefs(context).edit().putBoolean("direct_request", value).apply();
    }

    public static boolean isNotificationAsked(Context context) {
        return prefs(context).getBoolean("notification_asked", false);
    }

    public static void setNotificationAsked(Context context, boolean value) {
        prefs(context).edit().putBoolean("notification_asked", value).apply();
    }
}
