package app.core;

import android.view.MenuItem;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The quick actions of the file list by key: with nothing selected, view and sort, select and
 * refresh; with a selection, copy, cut, delete, rename (one file) and "extra", which opens the one
 * file or shares the files.
 */
public class FileListController {
    private final MainActivity activity;
    private final Map<String, ActionMenuItem> entries = new LinkedHashMap<>();
    private List<FileItem> selection;

    public FileListController(MainActivity activity) {
        this.activity = activity;
    }

    public void init() {
        add("sort", android.R.drawable.ic_menu_sort_by_size, R.string.view_sort_menu,
                item -> activity.getCurrentFragment().openViewSortMenu() != null);
        add("select", android.R.drawable.checkbox_on_background, R.string.quick_select, item -> {
            activity.setEditMode(true);
            return true;
        });
        add("refresh", android.R.drawable.ic_menu_rotate, R.string.quick_refresh, item -> {
            activity.getCurrentFragment().reload(true);
            return true;
        });
        add("copy", android.R.drawable.ic_menu_set_as, R.string.menu_copy, item -> activity.onSelectionAction(R.id.menu_copy));
        add("cut", android.R.drawable.ic_menu_send, R.string.menu_cut, item -> activity.onSelectionAction(R.id.menu_cut));
        add("delete", android.R.drawable.ic_menu_delete, R.string.aj, item -> activity.onSelectionAction(R.id.menu_delete));
        add("rename", android.R.drawable.ic_menu_edit, R.string.menu_rename, item -> activity.onSelectionAction(R.id.menu_rename));
        add("extra", android.R.drawable.ic_menu_share, R.string.quick_extra, item -> {
            if (selection != null && selection.size() == 1) {
                FileActionHelper.open(activity, selection.get(0).getPath());
            } else if (selection != null && !selection.isEmpty()) {
                FileActionHelper2.handleSelection(activity, selection);
            }
            return true;
        });
    }

    private void add(String key, int iconResId, int titleResId, MenuItem.OnMenuItemClickListener action) {
        entries.put(key, new ActionMenuItem(iconResId, titleResId).setOnMenuItemClickListener(action));
    }

    /** Starts over from the folder shown, with nothing selected. */
    public void refresh() {
        update(activity.getCurrentPath(), null);
    }

    public void update(String path, List<FileItem> items) {
        selection = items;
        // Rename is for one file; extra is on only where the bar finds it fits (FileListView).
        entries.get("rename").setEnabled(items != null && items.size() == 1);
        entries.get("extra").setEnabled(false);
    }

    public String[] getEntryKeys(ListState state) {
        return state.selectionMode == 0 ? new String[]{"sort", "select", "refresh"}
                : new String[]{"copy", "cut", "delete", "rename", "extra"};
    }

    public Map<String, ActionMenuItem> getEntryMap() {
        return entries;
    }
}
