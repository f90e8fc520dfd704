package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The find and the replace history of the editor, newest first, kept in preferences. */
public class SearchHistory {
    private static final int MAX = 20;
    private static SearchHistory instance;
    private final SharedPreferences prefs;

    private SearchHistory(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context);
        }
        return instance;
    }

    private static String key(boolean replace) {
        return replace ? "replace" : "find";
    }

    /** An empty or null text is not recorded; a repeated one moves to the front. */
    public void add(String text, boolean replace) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<String> list = getHistory(replace);
        list.remove(text);
        list.add(0, text);
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        prefs.edit().putString(key(replace), TextUtils.join("\u0000", list)).apply();
    }

    public List<String> getHistory(boolean replace) {
        String stored = prefs.getString(key(replace), "");
        return stored.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(stored.split("\u0000")));
    }

    public void clearHistory(boolean replace) {
        prefs.edit().remove(key(replace)).apply();
    }
}
