package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last link the app was asked to open, with its name and when it was opened.
 */
class InfoDialog {
    private final SharedPreferences prefs;

    InfoDialog(Context context) {
        prefs = context.getSharedPreferences("open_history", Context.MODE_PRIVATE);
    }

    void record(LinkItem item) {
        prefs.edit().putString("url", item.getUrl()).putString("title", item.getTitle())
                .putLong("time", item.lastModified()).apply();
    }

    /**
     * Null before anything was recorded.
     */
    LinkItem getLatest() {
        String url = prefs.getString("url", null);
        if (url == null) {
            return null;
        }
        return new LinkItem(url, prefs.getString("title", ""), prefs.getLong("time", 0));
    }
}
