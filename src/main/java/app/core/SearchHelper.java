package app.core;

import android.content.Intent;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.history.FMVisitHistoryActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMHideActivity;
import com.pelsarel.filecontrolmanager.ui.navigation.FMMultiWindowActivity;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The toolbar's actions for the page shown (search, view and sort, windows, history, hidden files,
 * paste, new folder, new file; on the saved servers' list, add a server; on the archive list, new
 * archive), by name, and the entries of the toolbar's popup that run them.
 */
public class SearchHelper {
    private final MainActivity activity;
    private final Map<String, Integer> titles = new LinkedHashMap<>();
    private boolean editMode;
    private int viewMode;

    public SearchHelper(MainActivity activity) {
        this.activity = activity;
    }

    /** The actions and their titles. */
    public void load() {
        titles.clear();
        titles.put("search", R.string.ba);
        titles.put("view_sort", R.string.view_sort_menu);
        titles.put("windows", R.string.aw);
        titles.put("history", R.string.ug);
        titles.put("hidden", R.string.uf);
        titles.put("paste", R.string.menu_paste);
        titles.put("new_folder", R.string.menu_new_folder);
        titles.put("new_file", R.string.menu_new_file);
        titles.put("add_server", R.string.add_server_title);
        titles.put("add_archive", R.string.archive_add);
    }

    /** In edit mode only search is offered; the flags come as the toolbar sets them up. */
    public void init(boolean editMode, boolean reload) {
        this.editMode = editMode;
        if (reload) {
            load();
        }
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * The actions for the page shown: the file browser orders its rows, takes a paste while copy
     * or cut holds files, and makes new folders and files (on the saved servers' list, adds a
     * server); the archive list makes new archives; every page searches and shows the windows, the
     * history and the hidden files.
     */
    public String[] getActions() {
        if (editMode) {
            return new String[]{"search"};
        }
        List<String> actions = new ArrayList<>();
        actions.add("search");
        boolean browser = activity.isBrowserShown();
        if (browser) {
            actions.add("view_sort");
        }
        actions.add("windows");
        actions.add("history");
        actions.add("hidden");
        if (browser && activity.canPasteTo(activity.getCurrentPath())) {
            actions.add("paste");
        }
        if (browser && PathUtils4.isNetworkPath(activity.getCurrentPath())) {
            actions.add("add_server");
        } else if (browser) {
            actions.add("new_folder");
            actions.add("new_file");
        }
        if (PathUtils4.isArchiveRoot(activity.getCurrentPath())) {
            actions.add("add_archive");
        }
        return actions.toArray(new String[0]);
    }

    public String[] remove(String[] actions, String action) {
        List<String> out = new ArrayList<>(Arrays.asList(actions));
        out.remove(action);
        return out.toArray(new String[0]);
    }

    public List<ActionMenuItem> toMenuItems(String[] actions) {
        List<ActionMenuItem> items = new ArrayList<>();
        for (final String action : actions) {
            ActionMenuItem item = new ActionMenuItem(R.drawable.ic_blank, titles.get(action));
            item.setIconVisible(false);
            item.setOnMenuItemClickListener(menuItem -> {
                run(action);
                return true;
            });
            items.add(item);
        }
        return items;
    }

    private void run(String action) {
        switch (action) {
            case "search":
                activity.getToolbar().expandSearch();
                break;
            case "view_sort":
                activity.getCurrentFragment().openViewSortMenu();
                break;
            case "windows":
                activity.startActivity(new Intent(activity, FMMultiWindowActivity.class));
                break;
            case "history":
                FMVisitHistoryActivity.Launcher.start(activity);
                break;
            case "hidden":
                FMHideActivity.start(activity);
                break;
            case "paste":
                activity.paste();
                break;
            case "add_server":
                new NetworkSelectDialog(activity).show();
                break;
            case "add_archive":
                ((ArchiveBrowser) activity.getCurrentFragment()).showAddDialog();
                break;
            default:
                activity.askNewEntry("new_folder".equals(action));
                break;
        }
    }
}
