package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.filecontrolmanager.FMApplication;

/**
 * The values that the remote configuration hands the app (ad interval, banner styles), kept in
 * their own preferences file over the app's context.
 */
public class PrefStore {
    private static volatile PrefStore instance;

    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getSharedPreferences("prefs_remote_config", Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance() {
        if (instance == null) {
            synchronized (PrefStore.class) {
                if (instance == null)
                    instance = new PrefStore(FMApplication.getInstance());
            }
        }
        return instance;
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
