package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelsarel.files.manager.R;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.recent.entity.RecentFileSelectTypeItem;
import com.pelsarel.filecontrolmanager.ui.view.FMVerticalViewScroller;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentFilesFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private FileAdapter fileAdapter;
    private TextView emptyView, toastView;
    private SwipeRefreshLayout refreshLayout;
    private TypeFilterDialog typeFilterDialog;
    private SortDialog sortDialog;
    /**
     * Field initializers run after the BaseFragment constructor returns, so activity is whatever
     * that constructor set.
     */
    private List<RecentFileSelectTypeItem> typeItems = RecentTypeItems.getDefaultItems(activity);
    private boolean hasFilters;
    private HashMap<Integer, Integer> selectedCounts = new HashMap<>();
    private ArrayList<RecentFileSelectTypeItem> selectedItems = new ArrayList<>();
    private ArrayList<RecentFileSelectTypeItem> otherItems = new ArrayList<>();

    public RecentFilesFragment(Activity activity, FileComparator fileComparator, FileListListener fileListListenerWeakReference) {
        super(activity, fileComparator, fileListListenerWeakReference);
    }

    @Override
    public List<FileItem> getItems() {
        // Returns a new list, so callers can change it without altering the adapter's selection.
        return new ArrayList<>(fileAdapter.getSelectedItems());
    }

    @Override
    public void reload() {
    }

    @Override
    public FileItem getRootFolder() {
        if (rootItem == null) {
            // Created once and then reused; it must match getRootPath.
            rootItem = new FileRequest("log://");
        }
        return rootItem;
    }

    @Override
    public String getHomePath() {
        return "log://";
    }

    public void showClearDialog() {
        // Confirming marks the log cleared and then reloads; the negative button only closes the
        // dialog.
        new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR()).show(config -> {
            config.title(null, activity.getString(R.string.yx));
            config.message(null, activity.getString(R.string.v0), null);
            config.positiveButton(R.string.k0, null, data -> {
                ServerStore.getInstance().markLogCleared();
                fileAdapter.reload(true);
                return Unit.INSTANCE;
            });
            config.negativeButton(R.string.jw, null, null);
            return Unit.INSTANCE;
        });

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Dialogs stay referenced after dismissal, so either may need a new layout after a
        // rotation.
        if (typeFilterDialog != null) typeFilterDialog.updateLayout();
        if (sortDialog != null)  sortDialog.updateLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fileAdapter != null) fileAdapter.release();
    }

    @Override
    protected void loadFiles(FileItem path, TypeValueMap result) {
        // A non-null result means fresh navigation: scroll to the top and drop filters. A reload
        // happens either way.
        if (result != null) {
            recyclerView.u1(0);
            resetFilters();
        }
        fileAdapter.reload(true);
    }

    @Override
    public void notifyDataChanged() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Restores defaults by assigning new collections, so lists already handed to a dialog are not
     * changed.
     */
    public void resetFilters() {
        hasFilters = false;
        selectedCounts = new HashMap<>();
        typeItems = RecentTypeItems.getDefaultItems(activity);
        selectedItems = new ArrayList<>();
        otherItems = new ArrayList<>();
        fileAdapter.setTypeFilter(null);
        fileAdapter.setTypeMap(selectedCounts);
        // Mode 0 is the unfiltered state; the filter dialog sets 1 and the sort dialog sets 2.
        fileAdapter.setFilterMode(0);
    }

    @Override
    public void setLoading(boolean b) {
        fileAdapter.reload(b);
    }

    public void openSortDialog() {
        showSortDialog();
    }

    public void openFilterDialog() {
        showFilterDialog();
    }

    @Override
    public void setSelectionMode(final boolean selected) {
        super.setSelectionMode(selected);
        if (!selected) {
            fileAdapter.clearSelection();
        }
    }

    @Override
    public void onScrolled(int i) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    public List<FileItem> getCurrentItems() {
        return fileAdapter.getItems();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero files.
        if (getCurrentItems() != null) {
            return getCurrentItems().size();
        } else {
            return 0;
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recent_list);
        emptyView = (TextView) findView(R.id.recent_emp);
        viewScroller = (FMVerticalViewScroller) findView(R.id.view_scroller);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.recent_refresh_layout);
        toastView = (TextView) findView(R.id.recent_toast);
        // The scroller is optional in the layout; when present it replaces the native scrollbar
        // and starts hidden.
        if (viewScroller != null) {
            viewScroller.setRecyclerView(recyclerView);
            recyclerView.n(viewScroller.getOnScrollListener());
            viewScroller.setVisibility(View.INVISIBLE);
            recyclerView.setVerticalScrollBarEnabled(false);
        }

        // Needs recyclerView, which is looked up above.
        initAdapter();

        refreshLayout.setColorSchemeColors(DrawableUtils.getAttrColor(activity, com.facebook.stetho.R.attr.colorAccent));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same clear, force, reload sequence as both dialogs, so a swipe bypasses any
                // cached data.
                fileAdapter.clearData();
                fileAdapter.setForceRefresh(true);
                fileAdapter.reload(true);
            }
        });
    }

    private void initAdapter() {
        fileAdapter = new FileAdapter(activity, recyclerView);
        fileAdapter.setListener(new FileAdapter.Listener() {
            @Override
            public void onLoadStarted(boolean empty) {
                // Both views stay hidden until onLoadFinished decides which one to show.
                if (!empty) {
                    showProgressDialog(getActivity());
                }
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinished(int size, int toDelete) {
                // Stops the spinner whether or not a swipe started this load.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Text is only set when something was deleted; this does not change the view's
                // visibility.
                if (toDelete > 0) {
                    toastView.setText(activity.getResources()
                            .getQuantityString(R.plurals.d,
                                    toDelete,
                                    toDelete));
                    onRefreshed();
                }
                onListLoaded();

                dismissProgress();
                // A size of zero shows the empty view instead of the list.
                if (size > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showSortDialog() {
        sortDialog = new SortDialog(activity, new SortDialog.Listener() {
            @Override
            public void onConfirm(String keywords, ArrayList<String> selectedTypes, List<RecentFileSelectTypeItem> selectedRecentFileItems, List<RecentFileSelectTypeItem> unSelectedRecentFileItems) {
                hasFilters = true;
                // Casts assume the dialog passes ArrayList instances; any other List type throws
                // ClassCastException.
                selectedItems = (ArrayList<RecentFileSelectTypeItem>) selectedRecentFileItems;
                otherItems = (ArrayList<RecentFileSelectTypeItem>) unSelectedRecentFileItems;
                fileAdapter.setTypeFilter(selectedTypes);
                fileAdapter.setFilterMode(2);
                fileAdapter.clearData();
                fileAdapter.setForceRefresh(true);
                fileAdapter.reload(true);
            }
        }, hasFilters, selectedItems, otherItems);
        sortDialog.show();
        sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the main activity window to full opacity when the dialog closes.
                resetWindowAlpha(1f);
            }
        });
        sortDialog.setOnKeyListener(sortDialog.keyListener);
    }

    private void showFilterDialog() {
        typeFilterDialog = new TypeFilterDialog(activity, new TypeFilterDialog.Listener() {
            @Override
            public void onConfirm(String keywords, HashMap<Integer, Integer> selectedTypes, List<RecentFileSelectTypeItem> recentFileSelectTypeItems) {
                // The dialog's map is shared with the adapter as-is, not copied.
                selectedCounts = selectedTypes;
                typeItems = recentFileSelectTypeItems;
                fileAdapter.setTypeMap(selectedCounts);
                fileAdapter.setFilterMode(1);
                fileAdapter.clearData();
                fileAdapter.setForceRefresh(true);
                fileAdapter.reload(true);
            }
        }, typeItems);
        typeFilterDialog.show();
        typeFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetWindowAlpha(1f);
            }
        });
        typeFilterDialog.setOnKeyListener(typeFilterDialog.keyListener);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulled so the next load creates a new dialog.
            progressDialog = null;
        }
    }

    private LoadingDialog progressDialog;

    private void showProgressDialog(Activity activity) {
        // Showing a dialog on a finishing or destroyed activity fails, so it is skipped; one
        // instance is reused.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (progressDialog == null) {
                progressDialog = LoadingDialog.create(activity);
            }
            progressDialog.show();
        }
    }

    private void onRefreshed() {

    }

    private void resetWindowAlpha(float alpha) {
        // Uses MainActivity's instance, not this fragment's activity; a null instance means
        // nothing is changed.
        Activity activity = MainActivity.getInstance();
        if (activity != null) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = alpha;
            activity.getWindow().setAttributes(params);
        }
    }
}
