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
    private int viewMode;
    private boolean editing;
    private String location;
    private List<FileItem> selection = new ArrayList<>();

    public EditModeController(MainActivity activity, boolean pinnedToBottom) {
        card = activity.findViewById(R.id.tools_bottom_container);
        store = new PreferenceStore(card);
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
    }
}
