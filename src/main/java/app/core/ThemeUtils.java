package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The chosen theme name ("Default", "Dark" or "Black"), kept under key_pref_theme_setting, which
 * FMSettingActivity.setThemeSetting writes.
 */
public class ThemeUtils {
    private static String theme;

    public static void applyTheme(String name) {
        theme = name;
    }

    public static String getTheme() {
        if (theme == null) {
            Context context = ThemeHelper.appContext;
            if (context == null) {
                return "Default";
            }
            theme = PreferenceManager.getDefaultSharedPreferences(context).getString("key_pref_theme_setting", "Default");
        }
        return theme;
    }
}
