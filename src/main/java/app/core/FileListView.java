/*
 * Drives the menu bar for MainActivity's file list, choosing which entries appear and which are
 * enabled from the state of the current listing. A FileListController, built from the activity in
 * initController, supplies the entry keys and the entry map. loadPath passes the controller the
 * new path and items and derives a ListState from the same pair. It then shows at most five
 * entries when the selection mode is 0 and enables entries according to that mode. reloadCurrent
 * repeats this for the activity's current path with a null item list.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.pelsarel.filecontrolmanager.MainActivity;

import java.util.List;
import java.util.Map;

public class FileListView extends MenuBarBase {

    /**
     * This holds the hosting activity, taken from the base class's context in initController;
     * reloadCurrent reads the current path from it.
     */
    private MainActivity 実行;
    private FileListController fileListController;
    private boolean initialized = false;

    public FileListView(Activity activity, boolean keepProportion, LinearLayout attributeSet) {
        super(activity, keepProportion);
        // initView reaches refreshController, which dereferences fileListController. That field is
        // only assigned in initController, so initController must already have run by this point.
        initView();
    }

    private void refreshController() {
        fileListController.refresh();
    }

    private String[] getMenuEntries(ListState listState) {
        String[] menus = fileListController.getEntryKeys(listState);
        // Only selection mode 0 is trimmed. With 7 keys, keys 0–3 stay and the rest collapse into
        // one "extra" entry, giving 5 entries. With 5 or fewer keys the array is returned as the
        // controller gave it.
        if (listState.selectionMode == 0 && menus.length > 5) {
            menus = new String[]{menus[0], menus[1],menus[2],menus[3], "extra"};
        }

        return menus;
    }

    @Override
    protected Map<String, ActionMenuItem> getEntryMap() {
        return fileListController.getEntryMap();
    }

    protected void initView() {
        setItemTextColor(DrawableUtils.resolveColorRes(context, android.R
                .attr.textColorSecondary));
        refreshController();
    }

    public void reloadCurrent() {
        loadPath(実行.getCurrentPath(), null);
    }

    public void loadPath(String str, List<FileItem> arrayList) {
        // The controller is updated before the keys are read, so it holds this path and list when
        // getEntryKeys runs.
        fileListController.update(str, arrayList);

        ListState listState = new ListState(str, arrayList);
        String[] quickMenus = getMenuEntries(listState);
        if(quickMenus != null) {
            setEntries(quickMenus);
        }

        // Mode 0 enables every shown entry. The other modes enable only "extra", and only when
        // their checks pass.
        switch (listState.selectionMode) {
            case 0:
                enableEntries(quickMenus);
                break;
            case 1:
                if (listState.allSameType && (listState.canOpen || listState.canShare)) {
                    enableEntries("extra");
                }
                break;
            default:
                // This branch covers every mode other than 0 and 1. It adds three conditions: no
                // directory in the selection, a local listing, and no archive.
                if (!listState.hasDirectory && listState.isLocal && !listState.isArchive && 
                    (listState.canOpen || listState.canShare)) {
                    enableEntries("extra");
                }                    
        }
    }

    @Override
    protected void initController() {
        // This throws unless the base class's context is a MainActivity, so the view can only be
        // hosted by that activity.
        if (context instanceof MainActivity) {
            実行 = (MainActivity) context;
        } else {
            throw new IllegalArgumentException("Need FileExplorerActivity as the first argument");
        }
        // The controller is created and initialized here, before refreshController or loadPath use
        // it.
        fileListController = new FileListController(実行);
        fileListController.init();
    }

}
