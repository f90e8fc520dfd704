package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.files.manager.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * The base of the file-list screens: a selectable grid that lists one folder at a time through the
 * file provider, keeps the folders it came from, and tells its listener when a listing is done.
 */
public abstract class BaseFragment extends SelectableGridView<FileItem> {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected FileListListener listener;
    protected FileComparator comparator;
    protected FileProvider provider;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    /** The root of this page, made once by getRootFolder. */
    protected FileItem rootItem;
    /** The folder shown and its path. */
    protected FileItem folderItem;
    protected String currentPath;
    /** The path of the listing asked for last; results for another path are stale. */
    private String requestPath;
    /** How many listings were asked for; only the last one's rows show. */
    private int loads;
    /** The folders opened before the one shown, the latest first. */
    protected final Deque<FileItem> backStack = new ArrayDeque<>();
    /** What the listing asked for last was opened with. */
    protected TypeValueMap requestParams = new TypeValueMap();
    protected final LinkedList<FileItem> loadedItems = new LinkedList<>();
    protected boolean refreshing = false;
    private int providerId;
    private int sortIndex = 0;
    private int sortOrder = 1;
    private boolean searchMode = false;
    private boolean busy = false;
    /** Whether the listing that came in last could be read. */
    private boolean lastLoadOk = true;
    /** The analyzer's cards of the path shown, on a page whose layout has their lists (showPathCards). */
    private FileListPresenter pathCards;

    public BaseFragment(Context context, FileComparator comparator, FileListListener listener) {
        super(context);
        this.comparator = comparator;
        init(context, listener);
    }

    public BaseFragment(Context context, FileProvider provider, FileListListener listener) {
        super(context);
        this.provider = provider;
        init(context, listener);
    }

    private void init(Context context, FileListListener listener) {
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        if (adapter != null) {
            adapter.setItemFactory(new ViewDataSource());
        }
        setItemClickListener((parent, view, position) -> onFileClick(position));
        if (recyclerView != null) {
            setupScrollListeners();
        }
        initRefreshLayout();
        onCreateViews();
    }

    public Activity getActivity() {
        return activity;
    }

    /** Sets up pull-to-refresh; the grid's own set-up already did, so by default nothing more. */
    protected void initRefreshLayout() {
    }

    /** Runs once the views of the page are there. */
    protected void onCreateViews() {
    }

    /** Sets up the page's part of the menu bar when the page is shown. */
    public void initMenu() {
    }

    /** The menu bar of the host screen, or null when the host has none. */
    public View getMenuLayout() {
        return activity != null ? activity.findViewById(R.id.menu_layout) : null;
    }

    /** The view that shows the path of this page; the host's menu bar, which holds its path bar, by default. */
    public View getPathBarView() {
        return getMenuLayout();
    }

    public void onPathBarHidden() {
    }

    protected void setupScrollListeners() {
        recyclerView.addOnScrollListener(new ListScrollListener());
    }

    public void onScrolled(int dy) {
    }

    public void onStart() {
    }

    public void onResume() {
        initMenu();
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (pathCards != null) {
            pathCards.destroy();
        }
    }

    /**
     * The page shows the analyzer's cards of each path it opens (ActionListProvider's) on its
     * layout's analysis_list and card_list, as the home page shows the storage's.
     */
    protected void showPathCards() {
        pathCards = newCardPresenter();
    }

    /** The analyzer's cards on the layout's analysis_list (each analysis with its progress) and card_list. */
    protected FileListPresenter newCardPresenter() {
        RecyclerView analysisList = (RecyclerView) findView(R.id.analysis_list);
        RecyclerView cardList = (RecyclerView) findView(R.id.card_list);
        analysisList.setLayoutManager(new LinearLayoutManager(context));
        cardList.setLayoutManager(new LinearLayoutManager(context));
        return new FileListPresenter(context, analysisList, cardList, false, new LoadListener() {
            @Override
            public void onPathChanged(String path) {
            }

            @Override
            public void onLoadFinished() {
            }
        }, comparator);
    }

    /** A card's result screen closed having deleted files: the card reads its files again. */
    public void onCardResult(int requestCode, android.content.Intent data) {
        if (pathCards != null) {
            pathCards.handleResult(currentPath, requestCode, data);
        }
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onPageChanged(int position) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshSpanCount();
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getSpanCount() {
        return computeColumnCount();
    }

    public void refreshSpanCount() {
        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(Math.max(1, getSpanCount()));
        }
        notifyDataChanged();
    }

    public View getContentView() {
        return recyclerView;
    }

    /** The path of the folder shown. */
    public String getPath() {
        return currentPath;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public String getTitle() {
        return folderItem != null ? folderItem.getName() : null;
    }

    public String getHomePath() {
        return PathUtils4.getStorageRoot();
    }

    public FileItem getRootFolder() {
        if (rootItem == null) {
            rootItem = new FileRequest(getHomePath());
        }
        return rootItem;
    }

    public List<FileItem> getAllItems() {
        return loadedItems;
    }

    /** viewMode packs the view type and size as type * 3 + size; the column mode here. */
    public int getViewMode() {
        return columnMode;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /** 1 for ascending, 0 for descending. */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Orders the rows by name (0), date (1), size (2) or type (3), ascending for order 1, folders
     * first.
     */
    public void setSort(int index, int order) {
        sortIndex = index;
        sortOrder = order;
        Comparator<FileItem> field;
        if (index == 1) {
            field = Comparator.comparingLong(FileItem::lastModified);
        } else if (index == 2) {
            field = Comparator.comparingLong(FileItem::length);
        } else if (index == 3) {
            field = Comparator.comparing(f -> FileNames.extension(f.getName()), String.CASE_INSENSITIVE_ORDER);
        } else {
            field = Comparator.comparing(FileItem::getName, String.CASE_INSENSITIVE_ORDER);
        }
        Comparator<FileItem> ordered = order == 1 ? field : field.reversed();
        Comparator<FileItem> folders = Comparator.comparing(f -> f.getFileKind() == null || !f.getFileKind().isDirectory());
        Comparator<FileItem> all = folders.thenComparing(ordered);
        comparator = all::compare;
        sortItems();
        setItems(loadedItems);
    }

    /**
     * Opens the view and sort menu over the screen; once it closes, the rows take the order and
     * the view chosen in it.
     */
    public ViewSortPopup openViewSortMenu() {
        final ViewSortPopup popup = new ViewSortPopup(activity, 0, false);
        popup.setOnDismissListener(menu -> {
            if (popup.getSortIndex() >= 0 && popup.getSortOrder() >= 0
                    && (popup.getSortIndex() != sortIndex || popup.getSortOrder() != sortOrder || comparator == null)) {
                setSort(popup.getSortIndex(), popup.getSortOrder());
            }
            if (popup.getViewTypeMode() >= 0 && popup.getViewSizeMode() >= 0) {
                int viewMode = popup.getViewTypeMode() * 3 + popup.getViewSizeMode();
                if (viewMode != columnMode && gridLayoutManager != null) {
                    setColumnMode(viewMode);
                }
            }
        });
        popup.show();
        return popup;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /** The kind a search result lists (image, music, ...); "all" for any other listing. */
    public String getFilterType() {
        String type = PathUtils4.isSearchPath(currentPath) ? android.net.Uri.parse(currentPath).getQueryParameter("type") : null;
        return type != null ? type : "all";
    }

    /** True while a listing is being read. */
    public boolean isBusy() {
        return busy;
    }

    /** Drops the listing under way: its result is not shown. */
    public void cancelTask() {
        busy = false;
        requestPath = null;
        stopLoading();
    }

    /** A range can be selected once two items are and the range holds more. */
    public boolean canSelectInterval() {
        return selectionMode && getItems().size() >= 2 && !isAllSelected();
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading();
        } else {
            stopLoading();
        }
    }

    public void openPath(String path) {
        openPath(path, null);
    }

    public void openPath(String path, TypeValueMap data) {
        openPath(new FileRequest(path), data);
    }

    public void openPath(FileItem item) {
        openPath(item, null);
    }

    /**
     * Shows the folder: the one shown before goes on the back stack, and the folder is listed.
     */
    public void openPath(FileItem item, TypeValueMap data) {
        if (item == null || item.getPath() == null) {
            return;
        }
        if (folderItem != null && !item.getPath().equals(currentPath)) {
            pushFolder(folderItem);
        }
        onPathOpened(item, data);
    }

    /** The folder becomes the one shown, and its listing is read with the data it came with. */
    protected void onPathOpened(FileItem item, TypeValueMap data) {
        folderItem = item;
        currentPath = item.getPath();
        requestParams = data != null ? data : new TypeValueMap();
        if (selectionMode) {
            setSelectionMode(false);
        }
        if (pathCards != null) {
            pathCards.loadPath(currentPath);
        }
        loadFiles(item, requestParams);
    }

    public void reload() {
        reload(false);
    }

    /** Lists the folder shown again; refresh true also shows the refresh spinner. */
    public void reload(boolean refresh) {
        if (folderItem == null) {
            openPath(getRootFolder(), null);
            return;
        }
        if (refresh && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadFiles(folderItem, requestParams);
    }

    public void onRefresh() {
        reload(true);
    }

    /** Shows the rows again and, with reload, reads the listing again. */
    public void refresh(boolean reload, boolean showProgress) {
        if (reload) {
            reload(showProgress);
        } else {
            notifyDataChanged();
        }
    }

    /** Reads the folder's listing off the main thread; onLoaded gets it unless a newer one was asked. */
    protected void loadFiles(FileItem item, TypeValueMap data) {
        final String path = item.getPath();
        final int load = ++loads;
        requestPath = path;
        busy = true;
        // A fresh listing starts from no rows; a next page adds to the rows shown.
        if (hasMorePages()) {
            loadedItems.clear();
            notifyDataChanged();
            showLoading();
        }
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            List<FileItem> files;
            boolean ok = true;
            try {
                FileProvider fileProvider = provider != null ? provider : FileProvider.getInstance(appContext);
                files = new ArrayList<>(fileProvider.listFiles(item, data));
            } catch (Exception e) {
                files = new ArrayList<>();
                ok = false;
            }
            final List<FileItem> result = files;
            final boolean success = ok;
            handler.post(() -> {
                if (load != loads) {
                    return;
                }
                if (path.equals(requestPath)) {
                    busy = false;
                }
                onLoaded(new LoadResult(path, success), result);
            });
        }).start();
    }

    /**
     * A listing came in: one for the path asked for last replaces the rows; the listener hears of
     * it either way.
     */
    protected void onLoaded(LoadResult result, List<FileItem> items) {
        lastLoadOk = result.success;
        if (result.path.equals(getRequestPath())) {
            refreshing = false;
            stopLoading();
            appendItems(items);
            onFilesLoaded(loadedItems);
            if (loadedItems.isEmpty()) {
                showNoResults();
            }
        }
        notifyLoadFinished();
    }

    /** The rows become the listing, in the page's order. */
    public void onFilesLoaded(List<FileItem> files) {
        sortItems();
        setItems(loadedItems);
        showContent();
    }

    protected void sortItems() {
        if (comparator != null) {
            Collections.sort(loadedItems, comparator);
        }
    }

    protected void appendItems(List<FileItem> items) {
        for (FileItem item : items) {
            // Dot files show only while hidden files are on; what is in the hidden area never shows.
            if ((FMSettingActivity.isShowHiddenFiles() || !item.getName().startsWith("."))
                    && !StoragePaths.isHidden(item.getPath())) {
                loadedItems.add(item);
            }
        }
    }

    protected void stopLoading() {
        hideProgressView();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    protected void showNoResults() {
        showContent();
        showEmptyView();
    }

    protected void notifyLoadFinished() {
        if (listener != null) {
            listener.onLoadFinished(this, lastLoadOk);
        }
    }

    protected void updateViews() {
        notifyDataChanged();
    }

    /** False while a listing adds the next page to the rows shown. */
    protected boolean hasMorePages() {
        return true;
    }

    public CharSequence getText(int resId) {
        return context.getText(resId);
    }

    /** Whether the path is opened as a file rather than listed. */
    protected boolean isSupportedFile(String path) {
        return true;
    }

    private void onFileClick(int position) {
        FileItem item = getItem(position);
        if (item == null) {
            return;
        }
        if (item.getFileKind() != null && item.getFileKind().isDirectory()) {
            openPath(item, null);
        } else if (isSupportedFile(item.getPath())) {
            openFile(item, null);
        }
    }

    /** Hands the file to the listener to open. */
    protected void openFile(FileItem item, TypeValueMap data) {
        if (listener != null) {
            listener.onOpenFile(this, item, data);
        }
    }

    protected void pushFolder(FileItem folder) {
        backStack.push(folder);
    }

    protected FileItem popParent() {
        return backStack.pop();
    }

    /** The folder above the one shown, or the one opened before it at the top of a tree. */
    public FileItem goToParent() {
        String parent = folderItem != null ? PathUtils4.getParentPath(folderItem.getPath()) : null;
        if (parent == null) {
            return !backStack.isEmpty() ? popParent() : folderItem;
        }
        return new FileRequest(parent);
    }

    /** Where back leads from the folder shown. */
    public FileItem getCurrentItem() {
        String parent = folderItem != null ? PathUtils4.getParentPath(folderItem.getPath()) : null;
        if (parent == null) {
            return !backStack.isEmpty() ? backStack.peek() : folderItem;
        }
        return new FileRequest(parent);
    }

    @Override
    protected void onItemClick(ItemHolder holder, View v, int position) {
        super.onItemClick(holder, v, position);
        if (selectionMode) {
            onSelectionChanged(position);
        }
    }

    public void onSelectionChanged(int position) {
    }

    /** Binds one file row: its name, icon and, while selecting, its checkbox. */
    protected void bindItemView(ItemHolder holder, int pos) {
        FileItem item = getItem(pos);
        if (item == null) {
            return;
        }
        holder.label.setText(item.getName());
        if (holder.icon != null) {
            FileViewHolder.loadThumbnail(item, holder.icon);
        }
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(isSelected(pos));
    }

    @Override
    public String getItemKey(int pos) {
        FileItem item = getItem(pos);
        return item != null ? item.getPath() : null;
    }

    @Override
    public void onBeforeHideProgress() {
    }

    /** The row of a file in the list. */
    protected class ViewDataSource implements ItemFactory {
        @Override
        public View createItemView(View view, int type) {
            return inflater.inflate(R.layout.file_list_row, (ViewGroup) view, false);
        }

        @Override
        public ItemHolder createViewHolder(View view, int type) {
            ItemHolder holder = new ItemHolder(view);
            holder.root = view;
            holder.label = (TextView) view.findViewById(R.id.row_name);
            holder.icon = (ImageView) view.findViewById(R.id.row_icon);
            holder.checkBox = (CheckBox) view.findViewById(R.id.row_check);
            holder.checkBox.setClickable(false);
            return holder;
        }

        @Override
        public void bind(ItemHolder holder, int pos) {
            bindItemView(holder, pos);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /** Reports the list's vertical scrolling to onScrolled. */
    public class ListScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            BaseFragment.this.onScrolled(dy);
        }
    }

    /**
     * What the screen hosting a file list hears from it.
     */
    public interface FileListListener {
        /** A listing of the fragment finished, successfully or not. */
        void onLoadFinished(BaseFragment fragment, boolean success);

        /** A file (not a folder) was opened in the fragment. */
        void onOpenFile(BaseFragment fragment, FileItem item, TypeValueMap data);
    }

    /**
     * A row that stays as it is bound: not focusable and not clickable as a grid item.
     */
    public static class FixedHolder extends SelectableGridView.ItemHolder {
        public FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
