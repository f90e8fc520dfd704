/*
 * Abstract base for the main screen's bar controller. It records orientation and tablet state to
 * decide whether the path is shown, and forwards many UI events to an optional PathListener.
 * onPathChanged turns a path's display names into the indicator's segment list and stores them on
 * the matching tab. onPathLoaded then sets up the fragment's own path bar with colors, labels, a
 * scroll to the end and click-to-navigate. Subclasses supply the views, menus, search, selection
 * and edit modes through the abstract methods.
 */
package app.core;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;
import com.pelsarel.filecontrolmanager.ui.pathindicator.PathIndicatorResources;
import com.pelsarel.filecontrolmanager.ui.view.FMCustomHorizontalScrollView;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PathBarPresenter {
    protected boolean portrait;
    protected boolean tablet = false;
    /**
     * Phones show the path only in portrait, and tablets always show it; onConfigurationChanged
     * applies the same rule.
     */
    protected boolean showPath = true;

    protected MainActivity activity;
    protected ServerStore settings;
    protected int sortMode;
    protected int layoutMode;
    /**
     * Optional; each notify method does nothing while it is null.
     */
    protected PathListener pathListener;
    protected LayoutInflater inflater;
    protected Handler handler;
    /**
     * Assigned by subclasses. setCurrentPath skips a null indicator, but onPathChanged
     * dereferences it directly, so it must be set before path changes arrive.
     */
    protected FMPathIndicatorView pathIndicator;

    public PathBarPresenter(MainActivity activity) {
        this.activity = activity;

        // If the configuration read throws, the defaults stay in place: portrait false and
        // showPath true. If only the tablet check throws, showPath has already been set to
        // portrait.
        try {
            portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            showPath = portrait;
            tablet = DeviceUtils.isTablet(activity);
            if (tablet) {
                showPath = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        settings = ServerStore.getInstance();
        inflater = LayoutInflater.from(activity);
        // A Handler built with no arguments binds to the constructing thread's Looper, so
        // presenters must be created on a thread that has one.
        handler = new Handler();
    }

    public void setCurrentPath(String currentFullPath) {
        if (pathIndicator != null) {
            pathIndicator.setCurrentPath(currentFullPath);
        }
    }

    public abstract View getTopView();

    public abstract void setupViews();

    public abstract void onHostPause();

    public abstract void onHostResume();

    public void onDestroy() {
    }

    public abstract View createSideBarView();

    public abstract View getBottomView();

    /**
     * The rows selected, and how many rows the page lists.
     */
    public abstract void onSelectionChanged(List<FileItem> selected, int total);

    protected Drawable loadDrawable(int resId) {
        return activity.getResources().getDrawable(resId);
    }

    protected String getString(int resId) {
        return activity.getString(resId);
    }


    public abstract void refreshState();

    public abstract boolean onBackPressed();
    public abstract boolean onPrepareOptionsMenu(Menu menu);
    public abstract boolean onOptionsItemSelected(MenuItem item);

    public abstract boolean onCreateOptionsMenu(Menu menu);
    public abstract void enterEditMode(boolean selectionMode);
    public abstract void exitSelection();

    public abstract boolean isSearchExpanded();
    public abstract String getSearchQuery();

    public abstract void collapseSearch(boolean multiSelect);

    public abstract void setLoading(boolean loading);
    public abstract void onPageScrolled(int scrollState, int phwidth, float locationItem);
    public abstract void updateActionBarBackground(boolean pinned);

    public abstract void enterPasteMode(String path);
    public abstract void startSelectionMode();
    public abstract void finishActionMode();
    public abstract void exitEditMode();
    public abstract void showToolbar();
    public abstract void hideToolbar();
    public abstract boolean onMenuKey();
    public abstract void refreshEditBar(boolean refresh);
    public abstract void updateProgress();
    public abstract void expandSearch();
    public abstract void setLayoutMode(int layoutMode);
    public abstract void updateMenu(String path);

    public TabController getController() {
        return activity.getTabController();
    }

    public void notifyFileClicked(FileItem2 nameText) {
        if (pathListener != null) {
            pathListener.onFileClicked(nameText);
        }
    }

    public void notifyFileSelected(FileItem2 text, int position) {
        if (pathListener != null) {
            pathListener.onFileSelected(text, position);
        }
    }

    public void notifyPositionChanged(int position) {
        if (pathListener != null) {
            pathListener.onPositionChanged(position);
        }
    }

    /**
     * Reports the selected page through onPositionChanged, the same callback that
     * notifyPositionChanged uses.
     */
    public void notifyPositionSelected(int pageSelect) {
        if (pathListener != null) {
            pathListener.onPositionChanged(pageSelect);
        }
    }

    public void notifyItemRemoved(int index) {
        if (pathListener != null) {
            pathListener.onItemRemoved(index);
        }
    }

    public void notifyItemInserted(int index) {
        if (pathListener != null) {
            pathListener.onItemInserted(index);
        }
    }

    public void notifyScale(int currentStep, float purePosition) {
        if (pathListener != null) {
            pathListener.onScale(currentStep, purePosition);
        }
    }

    public void notifyPathChanged() {
        if (pathListener != null) {
            // Sends the activity's current page to the listener rather than any value passed in.
            pathListener.onPathChanged(activity.getCurrentPage());
        }
    }

    public void notifyUpdate() {
        if (pathListener != null) {
            pathListener.onUpdate();
        }
    }

    public void notifyReset() {
        if (pathListener != null) {
            pathListener.onReset();
        }
    }

    protected void postOnHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 更新顶部路径框
     *
     * @param path          当前路径
     * @param fullPathNames [0] 为路径显示名，[1] 为可选的前缀名
     */
    public void onPathChanged(BaseFragment fragment, String path, String[] fullPathNames, int position) {
        // Needs at least two entries, or an ArrayIndexOutOfBoundsException is thrown; either entry
        // may be null.
        String servicePath = fullPathNames[0];
        String rootPath = fullPathNames[1];
        ArrayList<String> pathNames = new ArrayList<>();

        // A null name on the root path becomes "/", and the marker "#home_page#" is replaced by a
        // string resource. Any other name is used as is, with null becoming "". For example,
        // {null, null} at the root gives ["/"], and {"Docs", "SD"} gives ["SD", "Docs"].
        if (servicePath == null && PathUtils4.isRootPath(path)) {
            pathNames.add("/");

        } else if (servicePath != null && servicePath.equals("#home_page#")) {
            pathNames.add(activity.getString(R.string.uh));
        } else {
            pathNames.add(servicePath == null ? "" : servicePath);
        }

        // The optional prefix is placed before the display name.
        if (rootPath != null) {
            pathNames.add(0, rootPath);
        }
        // The tab lookup may return null, and then only the indicator is updated.
        FileItem2 positionItem = getController().getTab(position);
        if (positionItem != null) {
            positionItem.setPathNames(pathNames);
        }

        /** 更新地址路径框 */
        String[] path2 = new String[pathNames.size()];
        pathNames.toArray(path2);
        pathIndicator.setIsScreenSwitching(false);
        pathIndicator.setDisplayPaths(path2);

        // The fragment's own path bar is set up only when a fragment is given.
        if (fragment != null) {
            onPathLoaded(fragment, path);
        }
    }

    public void onPathShown(String path, View view) {

    }

    /**
     * Does nothing when the fragment has no path bar view; otherwise the bar is shown or hidden
     * according to PathUtils4.isPathBarVisible.
     */
    public void onPathLoaded(BaseFragment fragment, String path) {
        final View view = fragment.getPathBarView();
        if (view != null) {
            if (PathUtils4.isPathBarVisible(fragment, path)) {
                view.setVisibility(View.VISIBLE);
                onPathShown(path, view);
                final FMPathIndicatorView addressBar = (FMPathIndicatorView) view.findViewById(R.id.address_bar);
                PathIndicatorResources.DrawableRes addr = new PathIndicatorResources.DrawableRes();
                addr.primaryColor = ResourcesCompat.getColor(activity.getResources(), R.color.a2i,
                                activity.getTheme()
                        );
                addr.secondaryColor = ResourcesCompat.getColor(activity.getResources(), R.color.b6
                               ,
                                activity.getTheme()
                                );
                // The separator color and the separator drawable's tint both come from the theme's
                // tertiary text color attribute.
                addr.separatorColor = DrawableUtils.resolveColorAttr(activity,
                        android.R.attr.textColorTertiary);
                addr.useCustomBackground = false;
                addr.backgroundColor = 0;
                addr.separatorDrawable = DrawableUtils.getTintedDrawable(R.drawable.wo,
                        DrawableUtils.resolveColorRes(activity,
                                android.R.attr.textColorTertiary));
                addressBar.setDrawableRes(addr);
                addressBar.setIsBroadMode(true);
                final ArrayList<String> paths = new ArrayList<>();
                ArrayList<String> path2 = new ArrayList<String>();
                // collectPathNames fills paths and path2, and path2 supplies the labels. The click
                // listener below looks up paths by the clicked label's position, so the two lists
                // are used index for index.
                PathUtils4.collectPathNames(activity, fragment, path, paths, path2);
                addressBar.setDisplayPaths(path2.toArray(new String[path2.size()]));
                final FMCustomHorizontalScrollView scrollView = (FMCustomHorizontalScrollView) view
                        .findViewById(R.id.scroll_view);
                // Posted so the scroll runs after the current message, once the labels set above
                // can be laid out; FOCUS_RIGHT brings the last segment into view.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(FMCustomHorizontalScrollView.FOCUS_RIGHT);
                    }
                });
                addressBar.setOnAddressBarClickListener(
                        new FMPathIndicatorView.OnAddressBarClickListener() {
                            @Override
                            public void onAddressBarClick(View iview,
                                          int position, int numPaths) {
                                // Clicking the last segment does nothing; with 3 segments, only
                                // positions 0 and 1 open a path.
                                if (position < numPaths - 1)
                                    fragment.openPath(
                                            paths.get(position));
                            }
                        });
                addressBar
                        .setOnAddressBarLongClickListener(
                                new FMPathIndicatorView.OnAddressBarLongClickListener() {
                                    @Override
                                    public void onAddressBarLongClick(
                                            View item,
                                            int position,
                                            int numPaths) {
                                    }

                                });
            } else {
                view.setVisibility(View.GONE);
                // Lets the fragment react when its bar is hidden.
                fragment.onPathBarHidden();
            }
        }
    }

    public void notifyLoaded() {
        if (pathListener != null) {
            pathListener.onLoaded();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Tablets keep showPath unchanged, which is true unless the constructor's setup threw;
        // phones follow the new orientation.
        portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (!tablet) {
            showPath = portrait;
        }
    }

    public void notifyStop() {
        if (pathListener != null) {
            pathListener.onStop();
        }
    }

    public void release() {
    }
}
