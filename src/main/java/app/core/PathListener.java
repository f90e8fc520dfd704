package app.core;

import android.view.View;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;

/**
 * Hears the toolbar's path bar and the pages shown under it: a tap on the bar's first segment goes
 * to the root of the path, a tap on a later one to that folder. The page events (a file tapped or
 * selected, the page switched, rows removed or added) come through here as well; the toolbar acts
 * on none of them.
 */
public abstract class PathListener implements FMPathIndicatorView.OnAddressBarClickListener {
    protected final MainActivity activity;
    /** The place the toolbar shows (the path of the page shown). */
    protected String location;
    /** Whether the toolbar offers its overflow actions for that place. */
    protected boolean moreShown;

    public PathListener(MainActivity activity) {
        this.activity = activity;
    }

    public abstract void onHomeClick(int position);

    public abstract void onSegmentClick(int position);

    @Override
    public void onAddressBarClick(View view, int position, int numPaths) {
        if (position == 0) {
            onHomeClick(position);
        } else {
            onSegmentClick(position);
        }
    }

    public void bind(String location) {
        this.location = location;
    }

    /** Reads the place shown again. */
    public void refresh() {
        location = activity.getSortHelper();
    }

    public void showMore() {
        moreShown = true;
    }

    public void hideMore() {
        moreShown = false;
    }

    public void onFileClicked(FileItem2 item) {
    }

    public void onFileSelected(FileItem2 item, int position) {
    }

    public void onPositionChanged(int position) {
    }

    public void onItemRemoved(int index) {
    }

    public void onItemInserted(int index) {
    }

    public void onScale(int step, float position) {
    }

    public void onPathChanged(int position) {
    }

    public void onUpdate() {
    }

    public void onReset() {
    }

    public void onLoaded() {
    }

    public void onStop() {
    }
}
