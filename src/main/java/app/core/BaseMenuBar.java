package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of ActionMenuItems side by side (BottomMenuBar lays out and binds the entries).
 */
public class BaseMenuBar {
    protected final Context context;
    protected final List<ActionMenuItem> items = new ArrayList<>();
    protected final ViewGroup container;
    /** A colour the icons are tinted with; 0 leaves them as they are. */
    protected int iconTint;

    public BaseMenuBar(Context context, boolean createNewInflater) {
        this.context = context;
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        this.container = bar;
    }

    public View getView() {
        return container;
    }

    public ActionMenuItem getItem(int index) {
        return items.get(index);
    }

    public void setBarColor(int color) {
        container.setBackgroundColor(color);
    }
}
