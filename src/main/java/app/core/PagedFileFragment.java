package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.ui.view.FMCornerImageView;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.files.manager.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File grid loaded ten items per page. The page number and end-reached flag are kept per folder
 * path, so returning to a folder resumes where it left off.
 */
public class PagedFileFragment extends BaseFragment {
    /**
     * Next page to request. It is stepped back after a short page and recomputed from the item
     * count in refreshSpanCount.
     */
    int currentPage = 1;
    protected boolean loading = false;
    private boolean pendingLoadMore = false;
    ScrollLoadListener touchListener;
    private Map<String, Integer> pagePositions = new HashMap<>();
    private Map<String, Boolean> pageFlags = new HashMap<>();
    private boolean reachedEnd = false;
    private int gridSpacing = 1;
    private final int maxSpanCount = 4;
    private final int minSpanCount = 2;
    private int gridSpan = maxSpanCount;
    private int listSpan = minSpanCount;
    private boolean compactMode = false;
    private boolean scrolling = false;
    private int itemWidth, itemHeight;

    public PagedFileFragment(Activity activity, FileComparator comparator, BaseFragment.FileListListener onFileClick) {
        super(activity, comparator, onFileClick);
        adapter.setItemFactory(new FileGridAdapter());
        recyclerView.setAdapter(adapter);
        recyclerView.j(new GridSpacingDecoration());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void a() {
                super.a();
                // The empty view appears only once data has loaded, so the initially empty adapter
                // does not show it.
                if (adapter.getItemCount() == 0 && dataLoaded) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });
        gridSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.eb);
    }

    static boolean hasReachedEnd(PagedFileFragment fragment) {
        return fragment.reachedEnd;
    }

    static void setPendingLoad(PagedFileFragment fragment, boolean pending) {
        fragment.pendingLoadMore = pending;
    }

    static void requestNextPage(PagedFileFragment fragment) {
        fragment.loadNextPage();
    }

    static boolean isScrolling(PagedFileFragment fragment) {
        return fragment.scrolling;
    }

    static boolean isPendingLoadMore(PagedFileFragment fragment) {
        return fragment.pendingLoadMore;
    }

    /**
     * Compact mode and non-media folders use two square columns, each half the content width.
     * Media folders size cells from the screen.
     */
    private void updateSpanCounts() {
        if (compactMode) {
            gridSpan = 2;
            listSpan = 2;
            itemWidth = itemHeight = getContentView().getMeasuredWidth() / 2;
        } else {
            if (!isMediaFolder()) {
                gridSpan = 2;
                listSpan = 2;
                itemWidth = itemHeight = getContentView().getMeasuredWidth() / 2;
            } else {
                int[] size = DeviceUtils.getScreenSize(activity);
                int portrait = Math.min(size[0], size[1]);
                int landscape = Math.max(size[0], size[1]);
                boolean isOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                // Portrait or tablet gives four columns. With a 1080 px short side, cells are 270
                // px wide and 540 px tall.
                if (isOrientation || DeviceUtils.isTablet(activity)) {
                    gridSpan = 4;
                    itemWidth = portrait / gridSpan;
                    itemHeight = portrait / 2;
                    listSpan = 2;

                } else {
                    // In landscape on phones, scale the column counts by the screen's aspect ratio
                    final double factor = (double) landscape / (double) portrait;
                    gridSpan = (int) (maxSpanCount * factor);
                    itemWidth = landscape / gridSpan;
                    listSpan = (int) (factor * minSpanCount);
                    itemHeight = landscape / listSpan;
                }
            }
        }
    }

    @Override
    protected boolean isSupportedFile(String path) {
        return !PathUtils2.isListPath(path) && !PathUtils2.isMediaPath(path);
    }

    protected int getGridLayoutRes() {
        return R.layout.di;
    }

    protected int getVideoLayoutRes() {
        return R.layout.dj;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    private void loadNextPage() {
        // Blocks overlapping page requests; onLoaded clears the flag.
        if (loading) {
            return;
        }
        loading = true;

        View footer = findView(R.id.grid_footer);
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
        }

        // load_next_page is true only during super.reload, so hasMorePages sees it for that
        // request. super.reload is called directly so this class's reload does not clear
        // loadedItems, and the new page is appended. The page number is read before it is
        // incremented.
        requestParams.put("per_page", 10);
        requestParams.put("page", currentPage++);
        requestParams.put("load_next_page", true);
        super.reload(true);
        requestParams.put("load_next_page", false);
    }

    @Override
    public int computeColumnCount() {
        updateSpanCounts();
        return PathUtils2.isListPath(getPath()) ? listSpan : gridSpan;
    }

    public boolean isMediaFolder() {
        return PathUtils2.isAlbumPath(getPath()) || PathUtils2.isMediaPath(getPath());
    }

    public void reloadFirstPage() {
        int count = loadedItems.size();
        count = count == 0 ? 1 : count;
        // Refetches everything already shown in one request. 23 items gives 3 pages and per_page
        // 30; zero items still fetches one page of 10.
        final int pageCount = count / 10 + (count % 10 == 0 ? 0 : 1);
        requestParams.put("per_page", 10 * pageCount);
        requestParams.put("page", 1);
        requestParams.put("max_id", null);
        reachedEnd = false;
        reload(true);
    }

    protected void setItemChecked(SelectableGridView.ItemHolder holder, int position, boolean checked) {
        holder.checkBox.setChecked(checked);
        select(position);
    }

    @Override
    protected boolean hasMorePages() {
        return !requestParams.getBoolean("load_next_page");
    }

    @Override
    protected void onPathOpened(FileItem currentFolder, TypeValueMap requestData) {
        // The outgoing folder's page and end flag are saved before switching folders.
        if (currentPath != null) {
            pagePositions.put(currentPath, currentPage);
            pageFlags.put(currentPath, reachedEnd);
        }
        // State is restored only if the folder was visited before and EventBus still holds it.
        // Otherwise paging restarts at page 1, leaving currentPage at 2.
        if (pagePositions.get(currentFolder.getPath()) == null
                || EventBus.getInstance().find(currentFolder.getPath()) == null
                || !EventBus.getInstance().contains(currentFolder.getPath())) {
            currentPage = 1;
            reachedEnd = false;

            if (requestData == null) {
                requestData = new TypeValueMap();
            }

            requestData.put("per_page", 10);
            requestData.put("page", currentPage++);
            requestData.put("max_id", null);
        } else {
            currentPage = pagePositions.get(currentFolder.getPath());
            // pageFlags always has an entry when pagePositions does, since both are written
            // together.
            reachedEnd = pageFlags.get(currentFolder.getPath());
        }


        super.onPathOpened(currentFolder, requestData);
    }

    @Override
    public void refreshSpanCount() {
        int count = getAllItems().size();
        // 25 loaded items gives page 3; an exact 20 gives page 2.
        currentPage = count / 10 + (count % 10 == 0 ? 0 : 1);
        super.refreshSpanCount();
    }

    @Override
    public void reload(boolean reloadItems) {
        // Every reload through this override starts from an empty list; next-page loads bypass it.
        loadedItems.clear();
        if (reloadItems) {
            reachedEnd = false;
            refreshing = true;
        }
        scrolling = false;
        super.reload(reloadItems);
    }

    @Override
    protected void setupScrollListeners() {
        touchListener = new ScrollLoadListener();
        recyclerView.setOnScrollListener(touchListener);
        recyclerView.setOnTouchListener(touchListener);
    }

    @Override
    protected void onLoaded(LoadResult data, List<FileItem> items) {
        // Results for a path other than the one requested are not applied, but the views are still
        // refreshed.
        if (data.path.equals(getRequestPath())) {
            refreshing = false;
            loading = false;
            // With a page shown, pulling up at the end of the grid asks for the next one.
            scrolling = true;
            stopLoading();
            if (items.size() > 0) {
                appendItems(items);
            }
            setItems(loadedItems);

            // A page shorter than ten items is the last one. The end is marked only if the user
            // pulled for more outside album folders. The toast appears only if that page was
            // empty.
            if (items.size() < 10) {
                if (currentPage > 1) {
                    --currentPage;
                }

                if (!PathUtils2.isAlbumPath(getPath()) && pendingLoadMore) {
                    if (items.size() == 0) {
                        Toasts.show(activity, R.string.a0o);
                    }
                    reachedEnd = true;
                }

                pendingLoadMore = false;
            }

            ((HostActivity) activity).runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isPendingLoadMore(PagedFileFragment.this) && items.size() == 0) {
                        showNoResults();
                    }

                    View footer = findView(R.id.grid_footer);
                    if (footer != null) {
                        footer.setVisibility(View.GONE);
                    }
                }
            });
            ThumbnailCache.getInstance().store(currentPath, loadedItems);
        }
        notifyLoadFinished();
        updateViews();
        refreshSpanCount();
    }

    @Override
    public FileItem goToParent() {
        String path = PathUtils2.getParentPath(folderItem.getPath());
        if (path == null) {
            return !backStack.isEmpty() ? popParent() : folderItem;
        }
        FileRequest request = new FileRequest(path);
        pushFolder(request);
        return request;
    }

    public static class ItemFilter implements FileFilter2 {
        @Override
        public boolean accept(final @Nullable FileItem item) {
            return DefaultExtensions.isMediaItem(item);
        }
    }

    protected class FileGridAdapter implements SelectableGridView.ItemFactory {
        Runnable reloadTask = new Runnable() {
            @Override
            public void run() {
                PagedFileFragment.this.refreshSpanCount();
            }
        };
        private ThumbnailCache.CacheListener mediaListener = new ThumbnailCache.CacheListener() {
            @Override
            public void onCacheUpdated() {
                // Debounces cache updates, so a burst of them triggers a single refreshSpanCount
                // 100 ms after the last.
                outer().handler.removeCallbacks(reloadTask);
                outer().handler.postDelayed(reloadTask, 100L);
            }
        };

        @Override
        public void bind(final SelectableGridView.ItemHolder holder, final int position) {
            FileItem item = PagedFileFragment.this.getItem(position);

            if (item == null) {
                return;
            } else if (((FileViewHolder) holder).viewType != 4) {
                if (item.getFileKind().isDirectory()) {
                    holder.label.setVisibility(View.VISIBLE);
                } else {
                    boolean showLabel = !ThemeHelper.isDarkMode();
                    holder.label.setVisibility(showLabel ? View.VISIBLE : View.GONE);
                }
            }

            final Object indexCount = item.getExtra("item_count");
            if (indexCount != null) {
                holder.label.setText(VideoFolderBrowser.buildCountLabel(item.getName(), indexCount, activity));
                holder.label.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            } else {
                holder.label.setText(item.getName());
                holder.label.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            }

            final CheckBox cb = holder.checkBox;
            if (outer().isSelectionMode()) {
                cb.setVisibility(View.VISIBLE);
                if (outer().isSelected(position)) {
                    cb.setChecked(true);
                } else {
                    cb.setChecked(false);
                }
            } else {
                cb.setVisibility(View.INVISIBLE);
            }

            holder.icon.setTag(item);
            // The placeholder is set before the asynchronous load so a recycled view never shows
            // the previous item's image.
            holder.icon.setImageResource(R.drawable.ic_outer_image);

            item.putExtra("thumb-category", 1);

            ImageLoader.load(item.getIdentifier(), holder.icon, item, R.drawable.ic_outer_image, true);

            if (ThumbnailCache.getInstance().hasCachedThumb(item)) {
                item = ThumbnailCache.getInstance().getCachedThumb(item);
                Drawable drawable = ThumbnailCache.getInstance().getDrawable(activity, item, mediaListener);
                if (drawable != null) {
                    ((FMCornerImageView) holder.icon).setOverlay(drawable, 0.5f);
                }
            }

            // Rebound on every bind so the click uses this binding's position.
            holder.itemView.setOnClickListener(view -> handleClick(holder, position, view));
        }

        private void handleClick(SelectableGridView.ItemHolder holder, int position, View view) {
            if (outer().selectionMode) {
                boolean checked = !holder.checkBox.isChecked();
                outer().setItemChecked(holder, position, checked);
            } else {
                FileItem item = outer().getItem(position);
                if (item != null && item.getPath() != null) {
                    SelectableGridView.OnItemClickListener listener = outer().getItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(outer().recyclerView, holder.itemView, position);
                    }
                }
            }
        }

        @Override
        public View createItemView(View parent, int viewType) {
            View view;
            if (viewType == 1) {
                view = inflater.inflate(getVideoLayoutRes(), null, false);
            } else if (viewType == 2) {
                view = inflater.inflate(getGridLayoutRes(), null, false);
            } else {
                view = inflater.inflate(R.layout.e8, null, false);
            }

            return view;
        }

        @Override
        public FileViewHolder createViewHolder(View root, int viewType) {
            FileViewHolder holder = new FileViewHolder(root);

            holder.label = root.findViewById(R.id.message);
            holder.icon = root.findViewById(R.id.view);
            holder.checkBox = root.findViewById(com.facebook.stetho.R.id.checkbox);
            // Not clickable itself; toggling goes through handleClick, which also updates the
            // selection.
            holder.checkBox.setClickable(false);
            holder.checkBox.setChecked(false);
            holder.root = root;

            if (viewType == 1) {
                holder.viewType = viewType;
            } else if (viewType == 2) {
                holder.viewType = viewType;
            } else if (viewType == 3) {
                holder.viewType = viewType;
                holder.special = true;
            }

            if (viewType == 1) {
                ImageView iv = root.findViewById(R.id.iv_video_icon);
                iv.setVisibility(View.VISIBLE);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the first item, so every position gets the same type; it is 2
            // while the list is empty.
            FileItem item = PagedFileFragment.this.getItem(0);
            if (item == null) {
                return 2;
            }

            if (item.getFileKind().isDirectory()) {
                return 1;
            } else if (item.getFileKind().equals(ServerType.ARCHIVE)) {
                return 3;
            } else {
                return 2;
            }
        }

        final PagedFileFragment outer() {
            return PagedFileFragment.this;
        }
    }

    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing = DeviceUtils.dpToPx(3f);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.k0(view) != 0) {
                // Half the spacing on each side gives neighbouring cells a full 3 dp gap.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.top = spacing / 2;
                outRect.bottom = spacing / 2;
            }
        }
    }

    public static class FileViewHolder extends SelectableGridView.ItemHolder {
        public int viewType;
        public boolean special = false;

        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ScrollLoadListener extends BaseFragment.ListScrollListener implements View.OnTouchListener {
        int lastTouchY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page is requested only after an upward pull, while scrolling is set, when
            // h2() equals the last adapter index, and before the end is reached.
            if (isPendingLoadMore(PagedFileFragment.this)
                    && isScrolling(PagedFileFragment.this)
                    && gridLayoutManager.h2() == adapter.getItemCount() - 1
                    && !hasReachedEnd(PagedFileFragment.this)) {
                requestNextPage(PagedFileFragment.this);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (isScrolling(PagedFileFragment.this)) {
                int y = (int) motionEvent.getY();

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) motionEvent.getY() - lastTouchY;
                        // Only an upward drag of more than 100 px counts: touch down at y=900 and
                        // moving to 750 gives dy=-150. Returning false lets the list still handle
                        // the touch.
                        setPendingLoad(PagedFileFragment.this, dy < 0 && Math.abs(dy) > 100);
                        break;
                }
            }

            return false;
        }
    }
}
