package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A screen that lists the files of a path (its arguments ARG_PATH and ARG_CATEGORY) in one list.
 * Its view is built in three steps: onBindView finds the views, onInitData sets up the list's
 * adapter, onInitRoot shows the first listing. refresh lists again through loadCurrentDirectory,
 * which fills items, and refreshLayout hands them to the list. Taps on a file open it, or flip
 * its mark while selecting.
 */
public abstract class BaseFileFragment extends Fragment implements FileGridAdapter.Callback {
    public static final String ARG_PATH = "path";
    public static final String ARG_CATEGORY = "category";

    protected String path;
    protected int category;
    protected FileFilter2 listFilter;
    protected BaseStats currentStats;
    protected List<FileAdapter.Item> items = new ArrayList<>();
    protected FileGridAdapter scroller;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager listLayoutManager;
    protected ListContainer listContainer;
    /** The on-screen y a header is compared with before it is moved. */
    protected float headerY;

    /** The list's frame: tiles stand on its colour (mode 0), rows on the screen's (mode 1). */
    public static class ListContainer extends FrameLayout {
        private int color;

        public ListContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setMode(int mode) {
            if (mode == 0) {
                setBackgroundColor(color);
            } else {
                setBackground(null);
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void onInitRoot();

    protected abstract void loadCurrentDirectory();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        Bundle args = getArguments();
        if (args != null) {
            path = args.getString(ARG_PATH);
            category = args.getInt(ARG_CATEGORY);
        }
        onBindView(root);
        onInitData();
        onInitRoot();
        return root;
    }

    protected void onBindView(View rootView) {
        recyclerView = rootView.findViewById(R.id.file_list);
        listContainer = rootView.findViewById(R.id.list_container);
        listLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                BaseFileFragment.this.onScrolled(dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(-1)) {
                    onScrollReset();
                }
            }
        });
    }

    protected void onInitData() {
        scroller = new FileGridAdapter();
        recyclerView.setAdapter(scroller);
    }

    public void refresh() {
        loadCurrentDirectory();
        refreshLayout();
    }

    protected void refreshLayout() {
        scroller.setItems(items);
    }

    /** Shows files loaded for the current path in place of what was listed. */
    protected void onFilesLoaded(Collection<FileAdapter.Item> originalItems, List<FileItem> loadedItems) {
        List<FileAdapter.Item> loaded = new ArrayList<>();
        for (FileItem file : loadedItems) {
            FileAdapter.Item item = new FileAdapter.Item();
            item.file = file;
            loaded.add(item);
        }
        items = loaded;
        refreshLayout();
    }

    /** Called when a load has ended; nothing to do here. */
    protected void finishLoading() {
    }

    protected void cacheItems(String key, List<FileItem> files) {
        ThumbnailCache.getInstance().store(key, files);
    }

    @Override
    public void onItemClick(FileAdapter.Item itemHolder) {
        if (scroller.isSelecting()) {
            scroller.select(itemHolder, items.indexOf(itemHolder));
        } else if (!itemHolder.file.getFileKind().isDirectory()) {
            FileOpener.openFile(getActivity(), itemHolder.file.getPath());
        }
    }

    protected void onScrolled(int dx, int dy) {
    }

    protected void onScrollReset() {
    }

    /** Slides the header up by dy as the list scrolls (down for a negative dy), at most its height; 0 puts it back. */
    protected void moveHeader(View header, int dy) {
        float y = dy == 0 ? 0 : header.getTranslationY() - dy;
        header.setTranslationY(Math.max(-header.getHeight(), Math.min(0, y)));
    }

    /** True when the screen used the back press. */
    public boolean onBackPressed() {
        return false;
    }

    protected Resources getAppResources() {
        return requireContext().getApplicationContext().getResources();
    }

    protected String loadString(int resId) {
        return getAppResources().getString(resId);
    }
}
