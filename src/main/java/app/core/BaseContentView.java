package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that shows the layout named by getLayoutId(); subclasses look up its parts with findView.
 */
public abstract class BaseContentView extends FrameLayout {
    protected Context context;

    public BaseContentView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    protected abstract int getLayoutId();

    public View findView(int id) {
        return findViewById(id);
    }
}
