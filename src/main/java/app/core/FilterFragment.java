package app.core;

import android.app.Activity;
import android.widget.ImageView;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment implements FilterManager.FilterListener {

    private ImageView filterFloatingButton;
    private final DownloadUrlMatcher downloads = new DownloadUrlMatcher();

    public FilterFragment(Activity activity, FileComparator defaultComparator, BaseFragment.FileListListener listener) {
        super(activity, defaultComparator, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        FilterManager.getInstance().reset();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        FilterManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        reload(true);
    }

    /**
     * A listing keeps what the page's filters take: under pic:// the downloads, and the choices of
     * the filter panel.
     */
    @Override
    protected void appendItems(List<FileItem> items) {
        List<FileItem> kept = new ArrayList<>();
        for (FileItem item : items) {
            if ((!currentPath.startsWith("pic://") || downloads.accept(item)) && FilterManager.getInstance().accept(item)) {
                kept.add(item);
            }
        }
        super.appendItems(kept);
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d9;
    }

    @Override
    protected void initViews() {
        super.initViews();
        FilterManager.getInstance().setListener(this);
        filterFloatingButton = (ImageView) findView(R.id.filter_floating_button);
        // Reads isShowing at click time, so the same button opens the panel when it is closed and
        // closes it when it is open.
        filterFloatingButton.setOnClickListener((view) -> {
            if (!FilterManager.getInstance().isShowing()) {
                FilterManager.getInstance().show(FilterFragment.this.getActivity());
            } else {
                FilterManager.getInstance().dismiss();
            }

        });
    }
}
