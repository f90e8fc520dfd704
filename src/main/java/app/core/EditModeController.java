package app.core;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tools of the main screen opened for editing (mode "edit_mode"): the tools card with
 * the bars of its store, and the files selected that they act on.
 */
public class EditModeController {
    /** A popup the edit bar opened, closed with it. */
    public OverlayPopup popup;
    private final CardView card;
    private final PreferenceStore store;
    /** The edit mode's bar: the quick actions on the folder shown and the files selected. */
    private final FileListView editBar;
    private int viewMode;
    private boolean editing;
    private String location;
    private List<FileItem> selection = new ArrayList<>();

    public EditModeController(MainActivity activity, boolean pinnedToBottom) {
        card = activity.findViewById(R.id.tools_bottom_container);
        store = new PreferenceStore(card);
        editBar = new FileListView(activity, pinnedToBottom, null);
        store.bars.put("edit_mode", editBar);
        // The paste bar: its first two entries act on the folder shown and are on only where a
        // paste may go (FileToolbarController.enterPasteMode); cancel leaves the paste mode.
        BottomMenuBar pasteBar = new BottomMenuBar(activity, false);
        pasteBar.addMenuItemRes(R.string.menu_paste, android.R.drawable.ic_menu_save, item -> {
            activity.paste();
            return true;
        });
        pasteBar.addMenuItemRes(R.string.menu_new_folder, android.R.drawable.ic_menu_add, item -> {
            activity.askNewEntry(true);
            return true;
        });
        pasteBar.addMenuItemRes(android.R.string.cancel, android.R.drawable.ic_menu_close_clear_cancel, item -> {
            activity.getToolbar().exitEditMode();
            return true;
        });
        store.bars.put("paste_mode", pasteBar);
    }

    public void setBackgroundColorRes(int colorRes) {
        card.setCardBackgroundColor(ContextCompat.getColor(card.getContext(), colorRes));
    }

    public PreferenceStore getPreferenceStore() {
        return store;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /** Shows the edit mode's bar. */
    public void show() {
        store.switchMode("edit_mode", Boolean.FALSE);
    }

    /** Shows the bar of the mode again. */
    public void refresh(boolean animate) {
        store.switchMode(store.getMode(), animate);
    }

    public void dismiss() {
        if (popup != null && popup.isShown()) {
            popup.dismiss();
        }
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setSelection(String location, List<FileItem> selection) {
        this.location = location;
        this.selection = selection != null ? selection : new ArrayList<>();
        editBar.loadPath(location, this.selection);
    }
}
