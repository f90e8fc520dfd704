package app.core;

import android.view.View;

/**
 * View look-ups of the app's custom views.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void setMenuIcon(android.content.Context context, android.view.MenuItem item, int iconRes) {
        item.setIcon(androidx.core.content.ContextCompat.getDrawable(context, iconRes));
    }
}
