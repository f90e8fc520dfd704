/*
 * Browses a folder hierarchy as a stack of path entries, with a breadcrumb indicator that mirrors
 * the stack. onInitRoot seeds the stack with a root entry whose node is null; entering a folder
 * pushes an entry, and back or a breadcrumb click pops, each followed by refresh. Loading then
 * depends on the top entry: a null node loads root stats, a CacheKey shows children cached from
 * grouped root stats, and a directory is listed through FileProvider. The layout switches between
 * a list and a grid whose column counts are derived from the screen size.
 */
package app.core;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;
import com.pelsarel.filecontrolmanager.ui.view.FMCustomHorizontalScrollView;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class PathBrowserFragment extends BaseFileFragment implements FileGridAdapter.Callback{
    /**
     * One breadcrumb level: the folder shown and the label drawn for it; the root level has a null
     * node.
     */
    private class PathEntry {
        FileItem node;
        String label;
    }

    /**
     * Null until onInitRoot runs; its bottom element is the root entry, which neither popPath nor
     * popToLevel ever pops.
     */
    private Stack<PathEntry> pathStack = null;
    private FMPathIndicatorView pathIndicator;
    private FMCustomHorizontalScrollView scrollView;
    /**
     * Filled only by loadRoot for grouped stats; CacheKey folders look up their children here.
     */
    private Map<CacheKey, BaseStats> childrenByNode;
    private List<FileItem> currentItems;
    private FileProvider fileProvider;
    private Handler handler = new Handler();
    private String rootLabel = "";
    protected boolean selectionMode = false;
    private GridLayoutManager gridLayoutManager;
    /**
     * gridMode picks a grid over a list layout; gridModeFlag then picks the two-column spec when
     * true or the four-column spec when false.
     */
    private boolean gridMode = false;
    private boolean gridModeFlag = true;
    private final int maxColumns = 4;
    private final int minColumns = 2;
    /**
     * Set by updateColumns from the screen size.
     */
    private int twoColumnCount;
    private int fourColumnCount;
    private int twoColumnWidth;
    private int fourColumnWidth;

    private boolean popPath() {
        if (pathStack == null || pathStack.isEmpty()) {
            return false;
        }
        // A stack of one holds only the root, so returning false lets the back press fall through
        // to the base class.
        if (pathStack.size() != 1) {
            pathStack.pop();
            refresh();
            return true;
        }
        return false;
    }

    private void popToLevel(int level) {
        if (pathStack == null) {
            return;
        }
        // Example: with root, A, B, C on the stack and level 1, B and C are popped and A becomes
        // the top; nothing is pushed because A is already there.
        if (pathStack.size() > level) {
            PathEntry target = pathStack.elementAt(level);
            while (pathStack.size() - 1 > level) {
                pathStack.pop();
            }
            updatePath(target, false);
        }
    }

    private void updatePath(PathEntry entry, boolean pushToStack) {
        // Any active selection is dropped before the path changes, so no selection carries into
        // the next folder's listing.
        if (scroller.isSelecting()) {
            selectionMode = false;
            scroller.setSelecting(false);
            scroller.clearSelection();
        }
        if (entry != null && pushToStack) {
            pathStack.push(entry);
        }
        refresh();
    }

    private void enterFolder(FileItem fileItem) {
        PathEntry entry = new PathEntry();
        entry.node = fileItem;
        entry.label = fileItem.getName();
        updatePath(entry, true);
    }

    private void refreshPathIndicator() {
        pathIndicator.setIsLoading(false);
        if (pathStack == null || pathStack.isEmpty()) {
            pathIndicator.setDisplayPaths(rootLabel);
        } else {
            PathEntry top = pathStack.peek();
            // A root-level top, including a root-only stack, shows just the root label.
            if (top.node == null) {
                pathIndicator.setDisplayPaths(rootLabel);
            } else {
                String[] labels = new String[pathStack.size()];
                for (int i = 0; i < pathStack.size(); i++) {
                    labels[i] = pathStack.get(i).label;
                }
                pathIndicator.setDisplayPaths(labels);
            }
        }
        // Posted rather than run now, so the scroll to the end of the breadcrumbs happens after
        // the current work and keeps the newest segment visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void showItems(List<FileItem> items, boolean isRootLevel) {
        // Only the root listing is cached, under a fixed key.
        if (isRootLevel) {
            cacheItems("appfolder://", items);
        }

        List<FileAdapter.Item> holders = new ArrayList<>();

        if (items != null) {
            for (FileItem item : items) {
                FileAdapter.Item holder = new FileAdapter.Item();
                holder.selected = false;
                holder.file = item;
                holders.add(holder);
            }
        }
        // The shared items list is cleared and refilled in place rather than replaced.
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(holders);
    }

    private void bindViews(View view) {
        pathIndicator = view.findViewById(R.id.address_bar);
        scrollView = view.findViewById(R.id.scroll_view);

        com.pelsarel.filecontrolmanager.ui.pathindicator.PathIndicatorResources.DrawableRes
                drawableRes = new com.pelsarel.filecontrolmanager.ui.pathindicator.PathIndicatorResources.DrawableRes();
        drawableRes.primaryColor = ResourcesCompat.getColor(getAppResources(),
                R.color.a2i, getActivity().getTheme());
        drawableRes.secondaryColor = ResourcesCompat.getColor(getAppResources(),
                R.color.b6, getActivity().getTheme());
        drawableRes.separatorColor = DrawableUtils.resolveColorRes(getContext(),
                android.R.attr.textColorTertiary);
        drawableRes.useCustomBackground = false;
        drawableRes.backgroundColor = 0;
        drawableRes.separatorDrawable = DrawableUtils.getTintedDrawable(R.drawable.wo,
                DrawableUtils.resolveColorRes(getContext(), android.R.attr.textColorTertiary));
        pathIndicator.setDrawableRes(drawableRes);

        pathIndicator.setIsBroadMode(true);
        pathIndicator.setIsLoading(true);

        pathIndicator.setOnAddressBarClickListener(new FMPathIndicatorView.OnAddressBarClickListener() {
            @Override
            public void onAddressBarClick(View view, int position, int total) {
                // Clicking the last segment, which is the current folder, does nothing.
                if (position < total - 1) {
                    popToLevel(position);
                }
            }
        });
        refreshPathIndicator();
    }

    private void loadRoot() {
        currentStats = StatsFactory.create(path, category, listFilter);
        // With no stats, the view shows an empty list in list mode.
        if (currentStats == null) {
            items = new ArrayList<>();
            gridMode = false;
            gridModeFlag = false;
            return;
        }
        if (currentStats instanceof GroupedStats) {
            GroupedStats stats = (GroupedStats) currentStats;
            childrenByNode = stats.getEntries();
            if (childrenByNode == null) {
                currentItems = new ArrayList<>();
            } else {
                currentItems = new ArrayList<>();
                // Each group key becomes a list item that carries the size reported by its stats,
                // so the root shows groups rather than files.
                for (CacheKey key : childrenByNode.keySet()) {
                    key.setSize(childrenByNode.get(key).getSize());
                    currentItems.add(key);
                }
            }
            gridMode = false;
            gridModeFlag = false;
        } else {
            currentItems = currentStats.getItems();
        }
        // RootProvider(true) serves as the comparator; showItems then also puts the sorted list in
        // the root cache.
        Collections.sort(currentItems, new RootProvider(true));
        showItems(currentItems, true);
    }

    private void updateColumns(boolean isVertical) {
        int[] dimensions = DeviceUtils.getScreenSize(getActivity());
        int minDimension = Math.min(dimensions[0], dimensions[1]);
        int maxDimension = Math.max(dimensions[0], dimensions[1]);
        int twoWidth;
        int fourWidth;
        int twoCount;
        int fourCount;

        // Portrait example on a 1080×2160 screen: the short side gives 4 columns 270 wide and 2
        // columns 540 wide.
        if (isVertical) {
            fourCount = maxColumns;
            twoCount = minColumns;
            fourWidth = minDimension / maxColumns;
            twoWidth = minDimension / minColumns;
        } else {
            // Landscape scales the counts by the aspect ratio: for 2160×1080 the ratio is 2.0,
            // giving 8 columns 270 wide and 4 columns 540 wide across the long side.
            double ratio = (double) maxDimension / minDimension;
            fourCount = (int) (maxColumns * ratio);
            twoCount = (int) (ratio * minColumns);
            fourWidth = maxDimension / fourCount;
            twoWidth = maxDimension / twoCount;
        }
        this.twoColumnCount = twoCount;
        this.fourColumnCount = fourCount;
        this.twoColumnWidth = twoWidth;
        this.fourColumnWidth = fourWidth;

        // Starts on the four-column count; applyColumns may switch to the two-column spec when
        // grid mode is on.
        gridLayoutManager.setSpanCount(fourCount);
        scroller.setGridSpec(gridModeFlag, fourColumnCount, fourColumnWidth);
    }

    @Override
    protected void onInitRoot() {
        // Recreates the stack, so any earlier navigation is discarded.
        rootLabel = loadString(R.string.f0);
        pathStack = new Stack<>();
        PathEntry rootEntry = new PathEntry();
        rootEntry.node = null;
        rootEntry.label = rootLabel;
        pathStack.push(rootEntry);
        refresh();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        selectionMode = false;
        scroller.setSelecting(false);
        scroller.setCallback(this);
        scroller.setPath(path);

        // Created here because updateColumns sets its span count, so it must exist first.
        gridLayoutManager = new GridLayoutManager(getActivity(), maxColumns);
        updateColumns(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    protected void loadCurrentDirectory() {
        // Obtained lazily on the first load.
        if (fileProvider == null) {
            fileProvider = FileProvider.getInstance();
        }
        FileItem node = pathStack.peek().node;
        if (node == null) {
            loadRoot();
        } else if (node instanceof CacheKey) {
            gridMode = PathUtils4.isGroupedPath(path) || PathUtils4.isGridPath(path);
            gridModeFlag = gridMode;
            CacheKey key = (CacheKey) node;
            showItems(childrenByNode.get(key).getItems(), false);
        } else if (PathUtils4.isGroupedPath(path) ||
                ((PathUtils4.isBrowsablePath(path) || PathUtils4.isGridPath(path)) && (node.getFileKind().isDirectory()))){
            gridMode = false;
            gridModeFlag = false;
            try {
                showItems(fileProvider.listFiles(node.getPath()), false);
            } catch (Exception e) {
                e.printStackTrace();
                showItems(null, false);
            }
        }
    }

    @Override
    protected void onFilesLoaded(Collection<FileAdapter.Item> originalItems, List<FileItem> loadedItems) {
        finishLoading();

        List<FileItem> holders = new ArrayList<>();
        boolean foundGroup = false;

        // Example: if loadedItems holds two group keys with 3 and 5 children, the 8 children are
        // passed on; one plain file anywhere passes the original list through unchanged, and an
        // empty list passes through empty.
        Iterator<FileItem> iterator = loadedItems.iterator();
        while (iterator.hasNext()) {
            Object info = iterator.next();
            // the loaded list itself is kept unless every item is a group
            if (info instanceof CacheKey) {
                List<FileItem> subItems = childrenByNode.get((CacheKey) info).getItems();
                holders.addAll(subItems);
                foundGroup = true;
            } else {
                foundGroup = false;
                holders.clear();
                break;
            }
        }
        if (!foundGroup) {
            holders.addAll(loadedItems);
        }
        super.onFilesLoaded(originalItems, holders);
    }

    @Override
    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public void onItemClick(FileAdapter.Item itemHolder) {
        FileItem fileItem = itemHolder.file;
        if (null == fileItem) {
            return;
        }
        // While selecting, taps go to the base class instead of opening folders.
        if (scroller.isSelecting()) {
            super.onItemClick(itemHolder);
        } else {
            // Group keys always open; other items open only when they are directories under a
            // grouped, browsable or grid path.
            if (fileItem instanceof CacheKey ||
                    ((PathUtils4.isGroupedPath(path) || PathUtils4.isBrowsablePath(path)
                            || PathUtils4.isGridPath(path) ) && (fileItem.getFileKind().isDirectory()))) {
                enterFolder(fileItem);
            } else {
                super.onItemClick(itemHolder);
            }
        }
    }

    @Override
    protected void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);
        float y = location[1];
        // The header moves only while the scroll view's screen position differs from headerY.
        if (headerY != y) {
            moveHeader(scrollView, dy);
        }
    }

    @Override
    protected void onScrollReset() {
        super.onScrollReset();
        moveHeader(scrollView, 0);
    }

    @Override
    public void onItemLongClick(int position, FileAdapter.Item itemHolder) {
        // A long press is ignored when selection is already active.
        if (scroller.isSelecting()) {
            return;
        }
        selectionMode = true;
        scroller.setSelecting(true);
        // Rows are rebound for selection mode before the pressed item is selected.
        scroller.notifyDataSetChanged();
        scroller.select(itemHolder, position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isVertical = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        // Columns are recomputed for the new orientation, then applyColumns picks two or four
        // columns before the rows are rebound.
        updateColumns(isVertical);
        applyColumns();
        scroller.notifyDataSetChanged();
    }

    @Override
    protected void onBindView(View rootView) {
        super.onBindView(rootView);
        bindViews(rootView);
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves selection, then climbs one folder, and falls through to the base class
        // only at the root.
        if (scroller.isSelecting()) {
            selectionMode = false;
            scroller.setSelecting(false);
            scroller.clearSelection();
            return true;
        }
        if (popPath()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void refreshLayout() {
        scroller.reset();
        // Grid mode uses mode 0 with a transparent color and the column spec; list mode uses mode
        // 1.
        if (gridMode) {
            listContainer.setColor(getAppResources().getColor(android.R.color.transparent));
            listContainer.setMode(0);
            applyColumns();
            recyclerView.setLayoutManager(gridLayoutManager);
        } else {
            listContainer.setMode(1);
            recyclerView.setLayoutManager(listLayoutManager);
        }
        super.refreshLayout();
        // The breadcrumbs are redrawn after every layout refresh, which also clears their loading
        // state.
        refreshPathIndicator();
    }

    private void applyColumns() {
        // Does nothing in list mode.
        if (!gridMode) {
            return;
        }
        if (gridModeFlag) {
            gridLayoutManager.setSpanCount(twoColumnCount);
            scroller.setGridSpec(gridModeFlag, twoColumnCount, twoColumnWidth);
        } else {
            gridLayoutManager.setSpanCount(fourColumnCount);
            scroller.setGridSpec(gridModeFlag, fourColumnCount, fourColumnWidth);
        }
    }
}
