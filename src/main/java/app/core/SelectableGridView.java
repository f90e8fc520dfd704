/*
 * Displays a list of T as a RecyclerView grid with a multi-select mode, a column count derived
 * from screen width, and swappable progress, empty and content panels. The constructor runs
 * initViews, which attaches a layout manager and an ItemAdapter whose data observer shows the
 * empty view only once showContent has marked the data as loaded. ItemAdapter hands row creation
 * and binding to an ItemFactory, which must be set through setItemFactory before rows are created
 * or bound, and routes clicks to onItemClick. In selection mode a click toggles a position through
 * select, which keeps selected items in a position-sorted map, while selectedStates records
 * per-row drag snapshots under getItemKey keys.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsarel.filecontrolmanager.ui.drag.DragGrid;
import com.pelsarel.filecontrolmanager.ui.layoutmanager.FMCatchGridLayoutManager;
import com.pelsarel.filecontrolmanager.ui.view.FMVerticalViewScroller;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 可选中Item的GridView
 */

public abstract class SelectableGridView<T> extends BaseContentView {
    public final long creationTime = System.currentTimeMillis();
    /**
     * Passed to select to clear the selection; select compares pos against it, alongside the
     * literal codes -1 (select all) and -4 (fill the range).
     */
    public final int clearSelectionCode = -2;
    public final int headerTypeCode = 11;
    public final int footerTypeCode = 12;
    /**
     * When true, item clicks toggle selection instead of reaching itemClickListener, and
     * setSelectionMode disables pull-to-refresh for as long as it stays on.
     */
    protected boolean selectionMode = false;
    /**
     * Set only by showContent; until then the adapter observer keeps the empty view hidden even
     * when there are no items.
     */
    protected boolean dataLoaded = false;
    protected OnItemLongClickListener itemLongClickListener;
    protected GridLayoutManager gridLayoutManager;
    /**
     * Values 0, 1 and 2 pick grid densities with increasing column counts in computeColumnCount;
     * any other value gives one or two list-like columns.
     */
    protected int columnMode;
    protected RecyclerView recyclerView;
    protected SelectableGridView<T>.ItemAdapter adapter;
    protected DragController dragController;
    protected SwipeRefreshLayout refreshLayout;
    FMVerticalViewScroller viewScroller;
    ViewGroup emptyView;
    View emptyContentLayout;
    ImageView emptyImage;
    LinearLayout progressView = null;
    private TextView progressMessage = null;
    private OnItemClickListener itemClickListener;
    private OnSelectionChangedListener<T> selectionListener;
    /**
     * Keyed by adapter position; TreeMap ordering lets getSelectedRange read the lowest and
     * highest selected positions and lets getItems return items in position order.
     */
    private SortedMap<Integer, T> selectedItems = new TreeMap<>();
    /**
     * Per-item width in pixels, rewritten on each computeColumnCount call and 0 before the first
     * one.
     */
    private float itemWidth = 0f;

    /**
     * 用来存储当前View选中的Item信息，因为View可能被复用
     */
    protected Map<String, SelectedItemState> selectedStates = new HashMap<>();

    /**
     * Views are built inside this constructor, so subclass overrides of createRecyclerView,
     * createLayoutManager and onViewsInitialized run before the subclass's own field initializers.
     */
    public SelectableGridView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Returns {lowest, highest} selected position only when at least two positions are selected,
     * otherwise null; selections {2, 5, 9} give {2, 9}.
     */
    private int[] getSelectedRange() {
        if (selectedItems.size() >= 2) {
            int start = selectedItems.firstKey(), end = selectedItems.lastKey();
            return new int[]{start, end};
        }
        return null;
    }

    /**
     * The subclass hook runs before the progress panel disappears.
     */
    private void hideProgressNow() {
        onBeforeHideProgress();
        progressView.setVisibility(View.GONE);
    }

    /**
     * Posting to the refresh layout defers the hide until after the current refresh callback has
     * returned.
     */
    private void postHideProgress() {
        refreshLayout.post(() -> hideProgressNow());
    }

    /**
     * The returned key indexes selectedStates, so it must stay the same for a given item while it
     * is selected; applySelection also tests getItemKey(0) for null.
     */
    public abstract String getItemKey(int pos);

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Null when there is no adapter yet or pos is out of range, because ItemAdapter.getItemAt
     * bounds-checks.
     */
    @Nullable
    public T getItem(int pos) {
        return adapter != null ? adapter.getItemAt(pos) : null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * 用来存储当前View选中的Item信息，因为View可能被复用
     *
     * @return the selectedStates
     */
    public Map<String, SelectedItemState> getSelectedStates() {
        return selectedStates;
    }

    /**
     * Returns a new list of the selected items in ascending position order, not the adapter's full
     * list.
     */
    public List<T> getItems() {
        return new ArrayList<>(selectedItems.values());
    }

    /**
     * 根据screen宽度和分辨率，计算出最大可行的列数
     */
    public int computeColumnCount() {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        boolean isTabletUI = DeviceUtils.isTablet(context);
        boolean isPortrait = context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int columnCount;

        switch (columnMode) {
            case 2:
                if (isTabletUI) {
                    columnCount = 6;
                } else {
                    // Width in millimetres is pixels divided by dots per inch, times 25.4; 1080 px
                    // at 420 dpi gives about 65.3 mm, which is over 60, so a portrait phone gets 7
                    // columns in this mode.
                    float screenDpiToMm = (float) outMetrics.widthPixels / outMetrics.densityDpi * 25.4f;
                    if (isPortrait) {
                        if (screenDpiToMm < 50) {
                            columnCount = 5;
                        } else if (screenDpiToMm > 60) {
                            columnCount = 7;
                        } else {
                            columnCount = 6;
                        }
                    } else {
                        // Landscape allows about one column per 8 mm, rounded to the nearest
                        // integer by adding 0.5 before truncation, then takes away 2 when
                        // isMenuVisible is false or 1 when it is true; 2400 px at 420 dpi is about
                        // 145 mm, giving 18 and then 16 or 17.
                        columnCount = (int) (screenDpiToMm / 8 + 0.5f);
                        if (!DrawableUtils.isMenuVisible()) // 菜单
                        {
                            columnCount -= 2;
                        } else {
                            columnCount -= 1;
                        }
                    }
                }
                break;
            case 1:
                if (isTabletUI) {
                    columnCount = 5;
                } else {
                    float screenDpiToMm = (float) outMetrics.widthPixels / outMetrics.densityDpi * 25.4f;
                    if (isPortrait) {
                        if (screenDpiToMm < 50) {
                            columnCount = 4;
                        } else if (screenDpiToMm > 60) {
                            columnCount = 6;
                        } else {
                            columnCount = 5;
                        }
                    } else {
                        // Same landscape scheme as mode 2, at about 10 mm per column.
                        columnCount = (int) (screenDpiToMm / 10 + 0.5f);
                        if (!DrawableUtils.isMenuVisible()) // 菜单
                        {
                            columnCount -= 2;
                        } else {
                            columnCount -= 1;
                        }
                    }
                }
                break;
            // Mode 2 gives the most columns, mode 1 fewer and mode 0 the fewest; tablets use the
            // fixed counts 6, 5 and 4 in either orientation.
            case 0:
                if (isTabletUI) {
                    columnCount = 4;
                } else {
                    float screenDpiToMm = (float) outMetrics.widthPixels / outMetrics.densityDpi * 25.4f;
                    if (isPortrait) {
                        if (screenDpiToMm < 50) {
                            columnCount = 3;
                        } else if (screenDpiToMm > 60) {
                            columnCount = 5;
                        } else {
                            columnCount = 4;
                        }
                    } else {
                        // Same landscape scheme, at about 13 mm per column.
                        columnCount = (int) (screenDpiToMm / 13 + 0.5f);
                        if (!DrawableUtils.isMenuVisible()) // 菜单
                        {
                            columnCount -= 2;
                        } else {
                            columnCount -= 1;
                        }
                    }
                }
                break;
            default:
                // Any other mode is list-like, with two columns only on a tablet in landscape and
                // one otherwise.
                if (isTabletUI && !isPortrait) {
                    columnCount = 2;
                } else {
                    columnCount = 1;
                }
                break;
        }
        // Item width is the screen width minus an 8 dp margin, split across the columns, minus 12
        // dp per item, with each dp value rounded to pixels; for 1080 px, density 2.625 and 7
        // columns: (1080 - 21.5) / 7 - 32 is about 119.2, stored as 119.
        float density = (outMetrics.density * 8 + 0.5f);
        density = (outMetrics.widthPixels - density) / columnCount - (outMetrics.density * 12 + 0.5f);
        itemWidth = (int) density;
        return columnCount;
    }

    public int getColumnMode() {
        return columnMode;
    }

    protected void hideEmptyView() {
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

    protected void initAdapter() {

        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        // Only the whole-data-set onChanged callback is overridden, so notifyDataSetChanged (used
        // by setItems and notifyDataChanged) updates the empty view, while range notifications
        // such as notifyItemInserted leave it as it is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The empty view shows only when data has been marked loaded and the adapter
                // reports zero items; otherwise it is hidden.
                if (adapter.getItemCount() == 0 && dataLoaded) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });

    }

    protected void initViews() {
        // The layout manager is attached before initAdapter sets the adapter.
        recyclerView = createRecyclerView();
        gridLayoutManager = createLayoutManager();
        recyclerView.setLayoutManager(gridLayoutManager);

        initAdapter();
        // The fast scroller is optional; when present it replaces the built-in vertical scrollbar,
        // follows the RecyclerView's scroll events and starts invisible.
        viewScroller = (FMVerticalViewScroller) findView(R.id.view_scroller);
        if (viewScroller != null) {
            viewScroller.setRecyclerView(recyclerView);
            recyclerView.addOnScrollListener(viewScroller.getOnScrollListener());
            viewScroller.setVisibility(View.INVISIBLE);
            recyclerView.setVerticalScrollBarEnabled(false);
        }
        recyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        emptyView = (ViewGroup) findView(android.R.id.empty);
        emptyContentLayout = findView(R.id.content_empty_layout);
        emptyImage = (ImageView) findView(R.id.content_empty_image);

        hideEmptyView();
        // progressView is used without a null check, so the layout must contain
        // R.id.progress_view.
        progressView = (LinearLayout) findView(R.id.progress_view);
        progressMessage = (TextView) progressView.findViewById(R.id.progress_message);
        progressView.setVisibility(View.GONE);
        // This hook runs before refreshLayout is looked up, so an override still sees
        // refreshLayout as null.
        onViewsInitialized();
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        if (refreshLayout != null) {
            // Views that implement RefreshDisabledView never get pull-to-refresh, and
            // setSelectionMode leaves them disabled.
            if (this instanceof RefreshDisabledView) {
                // 禁止下拉刷新
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
            }
            refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.dc));
            // A pull only posts the hiding of the progress panel; the spinner keeps running until
            // showContent stops it.
            refreshLayout.setOnRefreshListener(() -> {
                postHideProgress();
            });
        }
    }

    protected void onViewsInitialized() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.il;
    }

    public boolean isSelected(int pos) {
        return selectedItems.containsKey(pos);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void showContent() {
        // Marking the data loaded lets the adapter observer show the empty view on later data-set
        // notifications when the list is empty.
        dataLoaded = true;
        progressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Refreshing is stopped 600 ms later, and only when the layout is refreshing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(() -> stopRefreshing(), 600);
        }
    }

    /**
     * item点击的监听器
     *
     * @param holder   点击的item
     * @param position 点击的位置
     */
    protected void onItemClick(ItemHolder holder, View v, int position) {
        // In selection mode the checkbox is flipped first, then select toggles the position, and
        // the resulting state decides whether a SelectedItemState is recorded or removed.
        if (selectionMode) {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
            // 选中对应的iTEM
            select(position);
            if (isSelected(position)) {
                SelectedItemState tmp = new SelectedItemState();
                tmp.setPosition(position);

                // A drag snapshot is captured only when drag is enabled and the row root is a
                // DragGrid.
                if (isDragEnabled() && holder.root instanceof DragGrid) {
                    DragGrid tmpGrid = (DragGrid) holder.root;
                    tmp.setDragGrid(tmpGrid);
                    tmp.setSnapshot(BitmapUtils.fromView(holder.root));
                }
                holder.root.setBackgroundResource(R.drawable.dr);
                selectedStates.put(getItemKey(position), tmp);
                // setBackgroundColor replaces the drawable set just above, leaving a solid
                // highlight colour as the final background.
                holder.root.setBackgroundColor(context.getResources().getColor(R.color.a2k));
            } else {
                selectedStates.remove(getItemKey(position));
                holder.root.setBackground(null);
            }
        } else {
            // Outside selection mode the click is forwarded only when a listener is set.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(recyclerView, holder.itemView, position);
            }
        }

    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化数据
     */
    public void setItems(List<T> seriesItems) {
        // The drag controller goes to the adapter before the items, so the rebind triggered by
        // adapter.setItems registers every bound row with it; the adapter keeps the passed list
        // itself, not a copy.
        if (dragController != null) {
            adapter.setDragController(dragController);
        }
        adapter.setItems(seriesItems);
    }

    public void hideProgressView() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses by pos: -1 selects every item except NonSelectableItem entries, clearSelectionCode
     * clears, -4 fills between the lowest and highest selected positions, and an index within the
     * list toggles that one position; other values change nothing.
     */
    public void select(int pos) {
        List<T> currentItems = getCurrentItems();
        // 因为可以多选，无需处理上次选中的
        if (currentItems instanceof LinkedList) {
            // A LinkedList is copied into an ArrayList so the indexed get calls below are
            // constant-time.
            List<T> tmpItems = new ArrayList(currentItems.size());
            tmpItems.addAll(currentItems);
            currentItems = tmpItems;
        }
        int lastSelectedCount = selectedItems.size();
        if (pos == -1) { // 全选
            if (currentItems != null) {
                // count advances past NonSelectableItem entries too, so keys stay equal to adapter
                // positions; items [A, header, B] give keys 0 and 2.
                int count = 0;
                selectedItems.clear();
                selectedStates.clear();
                for (T item : currentItems) {
                    if (!(item instanceof NonSelectableItem)) {
                        selectedItems.put(count, item);
                    }
                    count++;
                }
            }
            notifyDataChanged();
        } else if (pos == clearSelectionCode) {
            clearSelection();
            notifyDataChanged();
        } else if (pos == -4) { // 范围全选
            int[] range = getSelectedRange();
            if (range != null) {
                selectedItems.clear();
                for (int k = range[0]; k <= range[1]; k++) {
                    if (currentItems.get(k) instanceof NonSelectableItem) {
                        continue;
                    }
                    selectedItems.put(k, currentItems.get(k));
                }
                notifyDataChanged();
            }
        } else if (pos >= 0 && pos < currentItems.size()) {
            if (!isSelected(pos)) {
                selectedItems.put(pos, currentItems.get(pos));
            } else {
                selectedItems.remove(pos);
            }
        }
        // Only the count is compared, so a call that leaves the number of selected items
        // unchanged, such as a -4 fill over an already contiguous block, does not notify.
        if (selectionListener != null && lastSelectedCount != selectedItems.size()) {
            selectionListener.onSelectionChanged(getItems());
        }
    }

    void setItemFactory(ItemFactory itemFactory) {
        adapter.setItemFactory(itemFactory);
    }

    /**
     * Unlike showProgressMessage and showLoading, this keeps whatever message text was last set.
     */
    void showProgress() {
        hideEmptyView();
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    void showProgressMessage(String msg) {
        hideEmptyView();
        progressMessage.setText(msg);
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        itemLongClickListener = mItemLongClickListener;
    }

    public void setSelectionListener(OnSelectionChangedListener<T> selectionListener) {
        this.selectionListener = selectionListener;
    }

    void showLoading() {
        hideEmptyView();
        progressView.setVisibility(View.VISIBLE);
        progressMessage.setText(R.string.a8l);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Leaving selection mode clears the selection, which also rebinds the rows; entering it
     * rebinds them so binding sees the new mode. Pull-to-refresh is turned off while selecting and
     * back on afterwards, except for RefreshDisabledView subclasses.
     */
    public void setSelectionMode(boolean mIsMultiSelectMode) {
        this.selectionMode = mIsMultiSelectMode;
        if (!mIsMultiSelectMode) {
            select(clearSelectionCode);
        } else {
            notifyDataChanged();
        }
        if (refreshLayout != null) {
            if (!(this instanceof RefreshDisabledView)) {
                refreshLayout.setEnabled(!this.selectionMode);
            }
        }
    }

    public void setColumnMode(int columnMode) {
        this.columnMode = columnMode;
        // The column count is recomputed, which also refreshes itemWidth, and set on the layout
        // manager before the rows are rebound.
        final int columnCount = computeColumnCount();
        gridLayoutManager.setSpanCount(columnCount);
        notifyDataChanged();
    }

    protected void showEmptyView() {
        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * True when the selected positions form one block with no gaps, because distinct keys make the
     * span at least count - 1; {3, 4, 5} gives 2 < 3, true, {3, 5} gives 2 < 2, false, and fewer
     * than two selections give false.
     */
    public boolean isAllSelected() {
        int[] range = getSelectedRange();
        return range != null && range[1] - range[0] < selectedItems.size();
    }

    /**
     * Selection is cleared and every stored state released, but rows are not rebound, so callers
     * such as select(clearSelectionCode) notify afterwards.
     */
    void clearSelection() {
        selectedItems.clear();
        applySelection(true);
    }

    protected void applySelection(boolean isClean) {
        if (isClean) {
            for (SelectedItemState tmp : selectedStates.values()) {
                tmp.release();
            }
            selectedStates.clear();
        } else {
            // With isClean false only the entry for position 0 is rebuilt: it is replaced by a
            // fresh state at position 0 that keeps the old drag grid and snapshot, and other
            // entries are left untouched.
            if (getItemKey(0) != null) {
                SelectedItemState t = selectedStates.remove(getItemKey(0));
                if (t != null) {
                    SelectedItemState tmp = new SelectedItemState();
                    tmp.setPosition(0);
                    tmp.setDragGrid(t.getDragGrid());
                    tmp.setSnapshot(t.getSnapshot());
                    selectedStates.put(getItemKey(0), tmp);
                }

            }
        }
    }

    protected GridLayoutManager createLayoutManager() {
        // Starts with 4 spans; setColumnMode replaces the span count with the result of
        // computeColumnCount.
        return new FMCatchGridLayoutManager(context, 4);
    }

    /**
     * Returning false stops onItemClick from capturing drag snapshots for selected rows.
     */
    protected boolean isDragEnabled() {
        return true;
    }

    float getItemWidth() {
        return itemWidth;
    }

    /**
     * Returns the adapter's own list reference, which may be null, or null when there is no
     * adapter.
     */
    public List<T> getCurrentItems() {
        if (adapter != null) {
            return adapter.getItems();
        }
        return null;
    }

    public int getItemCount() {
        if (getCurrentItems() != null) {
            return getCurrentItems().size();
        }
        return 0;
    }

    public FMVerticalViewScroller getViewScroller() {
        return viewScroller;
    }

    protected RecyclerView createRecyclerView() {
        // initViews calls methods on the result directly, so a layout without R.id.grid_view fails
        // there.
        RecyclerView view = (RecyclerView) findView(R.id.grid_view);
        if (view != null) {
            view.addOnScrollListener(new GridScrollListener());
        }
        return view;
    }

    /**
     * Called only from hideProgressNow, that is, after a pull-to-refresh; hideProgressView and
     * showContent hide the panel without calling it.
     */
    public abstract void onBeforeHideProgress();

    /**
     * Receives a fresh list of the selected items in position order, and only when the selected
     * count has changed.
     */
    public interface OnSelectionChangedListener<T> {
        void onSelectionChanged(List<T> items);
    }

    /**
     * ItemAdapter always passes false and true for the last two flags and consumes the long click
     * whatever this returns.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, View view, int position,
                                boolean isMutilSelect, boolean isSelectedItemEmpty);
    }

    public interface OnItemClickListener {
        /**
         * 产在点击事件后回调
         */
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * onBindViewHolder fills item before ItemFactory.bind runs; the factory must set root, which
     * onItemClick uses for highlighting, and selectable false skips installing click listeners.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public CheckBox checkBox;
        public ImageView icon;
        public Object item;
        public boolean selectable = true;
        View root;
        ImageView thumbnail;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * createItemView and then createViewHolder build a row for a view type, bind fills it for a
     * position, and every row has view type 0 unless getItemViewType is overridden.
     */
    public interface ItemFactory {
        View createItemView(View view, int type);

        ItemHolder createViewHolder(View view, int type);

        void bind(ItemHolder holder, int pos);

        default int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Inner class, so it reaches the enclosing view's onItemClick, itemLongClickListener and
     * recyclerView directly.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        List<T> items = new ArrayList<T>();
        protected DragController dragController;
        ItemFactory itemFactory;

        private static void refreshFocusBackground(ItemHolder viewHolder, View v, boolean hasFocus) {
            if (hasFocus) {
                viewHolder.itemView.setBackgroundResource(R.color.b8);
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.dr);
            }
        }

        private void handleItemClick(ItemHolder viewHolder, int position, View v) {
            onItemClick(viewHolder, v, position);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ItemHolder viewHolder) {
            super.onViewAttachedToWindow(viewHolder);
            // Only the row at adapter position 0 requests focus when attached, so focus lands on
            // the first row.
            if (viewHolder.getAdapterPosition() == 0) {
                viewHolder.itemView.requestFocus();
            }
        }

        @Override
        public void onViewRecycled(@NonNull ItemHolder viewHolder) {
            if (viewHolder.icon != null) {
                ImageLoader.cancel(viewHolder.icon);
            }
            super.onViewRecycled(viewHolder);
        }

        public void setItems(List<T> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setDragController(DragController dragController) {
            this.dragController = dragController;
        }

        void setItemFactory(ItemFactory itemFactory) {
            this.itemFactory = itemFactory;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // itemFactory is used without a null check here and in onCreateViewHolder and
            // onBindViewHolder, so it must be set before the adapter lays out rows.
            return itemFactory.getItemViewType(position);
        }

        /**
         * @return the items
         */
        public List<T> getItems() {
            return items;
        }

        public T getItemAt(int position) {
            // Out-of-range or null-list lookups return null instead of throwing.
            if (items == null || position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public void onBindViewHolder(final ItemHolder viewHolder, final int position) {
            // The background is reset on every bind because a reused holder may still carry a
            // previous row's selection highlight.
            viewHolder.itemView.setBackgroundResource(R.drawable.dc);
            if (DeviceInfo.usesFocusNavigation()) {
                viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> refreshFocusBackground(viewHolder, v, hasFocus));
            }
            viewHolder.item = getItemAt(position);
            if (dragController != null) {
                // With a drag controller, each itemView is cast to DragGrid without a check and
                // registered again on every bind.
                DragGrid dragGrid = ((DragGrid) viewHolder.itemView);
                dragGrid.setDragController(dragController);
                dragController.addDragView(dragGrid);
            }
            itemFactory.bind(viewHolder, position);
            // FixedHolder rows stop here: they are not made focusable and get no click listeners.
            if (viewHolder instanceof BaseFragment.FixedHolder) {
                return;
            }
            viewHolder.itemView.setFocusable(true);
            if (viewHolder.selectable) {
                // The listeners capture this bind's position, so rows must be rebound after items
                // move.
                viewHolder.itemView.setOnClickListener(v -> handleItemClick(viewHolder, position, v));
                if (itemLongClickListener != null) {
                    viewHolder.itemView.setOnLongClickListener(v -> handleItemLongClick(position, v));
                } else {
                    viewHolder.itemView.setOnLongClickListener(null);
                }
            }

        }

        private boolean handleItemLongClick(int position, View v) {
            itemLongClickListener.onItemLongClick(recyclerView, v, position, false,
                    true);
            return true;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = itemFactory.createItemView(parent, viewType);
            return itemFactory.createViewHolder(item, viewType);
        }

    }

}
