package app.core;

import android.view.View;

import com.pelsarel.filecontrolmanager.MainActivity;

/**
 * The drawer at the edge of the main screen: its handle shows and hides the side bar.
 */
public class DrawerController {
    private final MainActivity activity;
    private View handle;

    public DrawerController(MainActivity activity) {
        this.activity = activity;
    }

    public void setHandleView(View handle) {
        this.handle = handle;
    }

    public void toggle() {
        View bar = activity.sideBar;
        if (bar != null) {
            bar.setVisibility(bar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
