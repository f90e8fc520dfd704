package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The editor's settings, read from the default preferences. */
public class SettingsHelper {
    private final SharedPreferences prefs;

    private SettingsHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SettingsHelper get(Context context) {
        return new SettingsHelper(context);
    }

    /** Compact find dialog: find only, without the replace controls. */
    public boolean isCompact() {
        return prefs.getBoolean("editor_compact_find", false);
    }
}
