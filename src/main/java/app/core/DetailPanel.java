package app.core;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The body of a details dialog: the layout of getLayoutId, whose rows subclasses fill.
 */
public abstract class DetailPanel {
    protected final Activity activity;
    private final View view;

    public DetailPanel(Activity activity) {
        this.activity = activity;
        this.view = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
    }

    protected abstract int getLayoutId();

    public View getView() {
        return view;
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }
}
