/*
 * Shows a single-choice list of the editor modes in ModeRegistry.MODES, with the editor's current
 * mode preselected, and applies the chosen mode by sending a CHANGE_MODE Command to the editor.
 * The constructor works out the preselected index once, and show builds, attaches and opens the
 * dialog.
 */
package app.core;

import com.pelsarel.files.manager.R;
import android.content.Context;

import com.rennenia.common.widget.dialog.vh.AbstractDialogViewHolder;
import com.rennenia.editor.v2.common.Command;

public class ChangeModeDialog extends BaseDialog {
    /**
     * Stays -1 when no mode name matches the current one, so nothing is preselected.
     */
    private int selectedIndex = -1;

    public ChangeModeDialog(Context context) {
        super(context);
        initSelection();
    }

    private void initSelection() {
        String currentMode = getEditor().getModeName();
        int count = ModeRegistry.MODES.length;
        // The loop does not stop at a match, so if two entries share a name, the last one wins.
        for (int i = 0; i < count; i++) {
            String modeName = ModeRegistry.MODES[i].name;
            if (currentMode != null && currentMode.equals(modeName)) {
                this.selectedIndex = i;
            }
        }
    }

    protected ActionDialog.Builder createBuilder() {
        return getBuilder();
    }

    public void show() {
        attachDialog(createBuilder().setItems(DialogAdapter.AdapterItem.of(2, ModeRegistry.MODES)).setSelectedIndex(this.selectedIndex).setTitleRes(R.string.CHANGE_MODE).setItemClickListener(new ActionDialog.ItemClickListener() {
            @Override // ActionDialog.ItemClickListener
            public void onItemClick(ActionDialog dialog, int i, AbstractDialogViewHolder itemViewHolder, DialogAdapter.AdapterItem item) {
                // The clicked position indexes MODES directly, because the list was built from the
                // same array in the same order.
                ModeRegistry.Mode mode = ModeRegistry.MODES[i];
                Command command = new Command(Command.CommandEnum.CHANGE_MODE);
                command.c = mode;
                ChangeModeDialog.this.getEditor().doCommand(command);
                dialog.dismiss();
            }
        }).show());
    }
}
