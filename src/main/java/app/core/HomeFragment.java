/*
 * Fragment that shows a grid of shortcuts and the storage analyzer's cards instead of a folder
 * listing. initViews builds the grid, its spacing, the scroll listener and the card presenter;
 * loadFiles and card results go to that presenter, while refresh and configuration changes only
 * repaint the adapter. Pull-to-refresh reloads and hides its spinner on a timer, and a downward
 * scroll that comes to rest switches auto-load off.
 */
package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

/**
 * Home page of shortcuts and of the analyzer's cards for the storage; its root is the pseudo-path
 * "#home_page#", so no file listing happens.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Set in initViews; onConfigurationChanged and notifyDataChanged rely on it, while refresh
     * checks for null first.
     */
    private ShortcutAdapter homeAdapter;
    /**
     * Starts true; HomeScrollListener clears it when a downward scroll settles, and only
     * setAutoLoadEnabled can set it back.
     */
    private boolean autoLoadEnabled = true;

    private void onPullRefresh() {
        reload(true);
        // The spinner is hidden after a fixed 500 ms whether or not the reload has finished.
        refreshLayout.postDelayed(() -> {
            finishRefresh();
        }, 500);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public boolean getAutoLoadEnabled() {
        return this.autoLoadEnabled;
    }

    public void setAutoLoadEnabled(boolean enabled) {
        this.autoLoadEnabled = enabled;
    }

    private RecyclerView homeList;
    private FileListPresenter cardPresenter;

    @Override
    public int getSpanCount() {
        // Columns are screen width over the sum of dimens g7 and fj, rounded down by integer
        // division, e.g. 1080 / (300 + 60) gives 3; a screen narrower than one column still gets
        // 1.
        int spanCount = DeviceUtils.getScreenWidth(context) / (context.getResources().getDimensionPixelSize(com.pelsarel.files.manager.R.dimen.g7) +
                context.getResources().getDimensionPixelSize(com.pelsarel.files.manager.R.dimen.fj));
        return Math.max(1, spanCount);
    }

    public HomeFragment(Activity activity, FileProvider fileProvider, FileListListener fileListListener) {
        super(activity, fileProvider, fileListListener);
    }

    @Override
    protected void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findView(com.pelsarel.files.manager.R.id.refresh_layout);
        // initViews looks up the same view into a local and sets color dc on it, so whichever of
        // the two calls runs later decides the color.
        refreshLayout.setColorSchemeColors(context.getResources().getColor(com.pelsarel.files.manager.R.color.tv));
        refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // The span count is recomputed because the screen width may have changed.
        if (homeList.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) homeList.getLayoutManager();
            gridLayoutManager.setSpanCount(getSpanCount());
        }

        homeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Coming back into view, the main activity leaves edit mode.
        if (!hidden) {
            Activity activity = getActivity();
            if (activity instanceof MainActivity ) {
                ((MainActivity) activity).setEditMode(false);
            }
        }
    }

    @Override
    protected void loadFiles(FileItem fileItem, TypeValueMap typeValueMap) {
        // No folder is read, only the analyzer's cards of the storage; the listener always hears
        // success.
        cardPresenter.loadPath(getHomePath());
        if (this.listener != null) {
            listener.onLoadFinished(this, true);
        }
    }

    @Override
    public void notifyDataChanged() {
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class tears down.
        cardPresenter.destroy();
    }

    /** A card's result screen closed having deleted files: the card reads its files again. */
    @Override
    public void onCardResult(int requestCode, android.content.Intent data) {
        cardPresenter.handleResult(getHomePath(), requestCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes call refresh with showProgress false, so only the adapter is
        // repainted.
        refresh(isVisibleToUser, false);
    }

    @Override
    public void onPageChanged(int i) {

    }

    @Override
    public void refresh(boolean reload, boolean showProgress) {
        if (showProgress) {
            // The spinner shows for a fixed 1000 ms; nothing is reloaded here, only the adapter
            // repainted.
            refreshLayout.setRefreshing(true);
            refreshLayout.postDelayed(() -> {
                stopRefreshing();
            }, 1000);
        }

        if ( homeAdapter != null) {
            homeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public FileItem getRootFolder() {
        // The pseudo-path root is built once and reused.
        if (rootItem == null) {
            rootItem = new FileRequest("#home_page#");
        }
        return rootItem;
    }

    @Override
    public String getHomePath() {
        return "#home_page#";
    }

    @Override
    protected int getLayoutId() {
        return com.pelsarel.files.manager.R.layout.e4;
    }

    @Override
    protected void initViews() {
        homeList = (RecyclerView) findView(com.pelsarel.files.manager.R.id.home_list);
        homeList.setLayoutManager(new GridLayoutManager(context, getSpanCount()));
        // Nested scrolling is off so the list does not pass its scroll to a scrolling parent.
        homeList.setNestedScrollingEnabled(false);
        homeAdapter = new ShortcutAdapter(MainActivity.getInstance());
        homeList.setAdapter(homeAdapter);
        homeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The same ed spacing goes on all four sides, so neighbours sit twice that apart,
                // e.g. 8 px gives 16 px between items and 8 px at the edges.
                int spacing = context.getResources().getDimensionPixelSize(com.pelsarel.files.manager.R.dimen.ed);
                outRect.top = spacing;
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
            }
        });

        // The listener keeps the fragment so it can clear its auto-load flag.
        homeList.setOnScrollListener(new HomeScrollListener(this));

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findView(com.pelsarel.files.manager.R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(context.getResources().getColor(com.pelsarel.files.manager.R.color.dc));

        // The storage's analysis: each analysis with its progress, then the cards of what it found.
        cardPresenter = newCardPresenter();

    }

    /**
     * Inner, not static, so each subclass needs an enclosing HomeFragment, which
     * HomeScrollListener supplies through fragment.super().
     */
    abstract class ScrollListenerBase extends RecyclerView.OnScrollListener {
        private int lastDy;
        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            super.onScrollStateChanged(rv, newState);
            // State 0 is SCROLL_STATE_IDLE and lastDy holds only the latest onScrolled delta;
            // onIdle fires when the list stops after moving toward its end, not after an upward
            // scroll.
            if (newState == 0 && this.lastDy > 0) {
                onIdle();
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            this.lastDy = dy;
        }

        abstract void onIdle();
    }
}
