package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The bottom tool bars of the main screen, one for the edit mode and one for the paste mode (the
 * normal mode has none): the bar of the mode switched to is the one the tools card shows.
 */
public class PreferenceStore {
    private final ViewGroup container;
    final Map<String, BaseMenuBar> bars = new HashMap<>();
    private String mode;

    public PreferenceStore(ViewGroup container) {
        this.container = container;
    }

    public void switchMode(String mode, Boolean animate) {
        this.mode = mode;
        container.removeAllViews();
        BaseMenuBar bar = bars.get(mode);
        if (bar != null) {
            container.addView(bar.getView());
        } else {
            // A mode without a bar (the normal one) shows no tools card.
            container.setVisibility(View.GONE);
        }
    }

    public String getMode() {
        return mode;
    }

    public BaseMenuBar getBar(String mode) {
        return bars.get(mode);
    }

    /** Back to the normal mode's bar. */
    public void reset(boolean animate) {
        switchMode("normal_mode", animate);
    }

    public void setShown(boolean shown) {
        container.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** Back leaves a mode other than the normal one. */
    public boolean onBackPressed() {
        if (mode == null || "normal_mode".equals(mode)) {
            return false;
        }
        reset(true);
        return true;
    }

    /** The bars have no menu of their own. */
    public boolean onMenuKey() {
        return false;
    }
}
