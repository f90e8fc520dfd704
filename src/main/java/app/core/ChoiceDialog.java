package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.rennenia.common.widget.dialog.vh.AbstractDialogViewHolder;

import java.util.List;

/**
 * Copies an entry from stored history into target. multiple selects which history list is shown
 * and which title is used.
 */
public class ChoiceDialog extends BaseDialog implements DialogInterface.OnClickListener, ActionDialog.ItemClickListener {
    private final EditText target;
    private final boolean multiple;

    public ChoiceDialog(Context context, EditText target, boolean multiple) {
        super(context);
        this.multiple = multiple;
        this.target = target;
    }

    @Override
    public void onItemClick(ActionDialog dialog, int position, AbstractDialogViewHolder holder, DialogAdapter.AdapterItem item) {
        dialog.dismiss();
        // Clicking an item dismisses the dialog and replaces target's text with the item's label.
        target.setText(item.label);
    }

    /**
     * Subclasses can override this to supply a different builder.
     */
    protected ListDialogBuilder createBuilder() {
        return new ListDialogBuilder(context);
    }

    public void show() {
        HistoryStore ui = HistoryStore.getInstance(context);
        List<String> list = ui.getHistory(multiple);
        String[] items = list.toArray(new String[list.size()]);

        ListDialogBuilder b = createBuilder()
                .items(items)
                .negativeText(EditorStrings.clear_history)
                .itemClickListener(ChoiceDialog.this)
                .positiveText(EditorStrings.close)
                .title(multiple
                        ? EditorStrings.history_title_alt
                        : EditorStrings.history_title)
                .buttonListener(ChoiceDialog.this);
        attachDialog(b
                .show());
    }

    @Override
    public void onClick(@NonNull DialogInterface dialog, @NonNull int which) {
        // The negative button clears the same history list that show() displayed. Every button
        // dismisses the dialog.
        if (which == DialogInterface.BUTTON_NEGATIVE)
            HistoryStore.getInstance(context).clearHistory(multiple);
        dialog.dismiss();
    }
}
