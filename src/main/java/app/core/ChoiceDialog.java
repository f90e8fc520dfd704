/*
 * Shows a dialog that lists the stored search history for one of two modes, chosen by the multiple
 * flag. Tapping an entry writes its label into the target EditText, and the negative button wipes
 * that mode's history.
 */
package app.core;

import com.pelsarel.files.manager.R;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.rennenia.common.widget.dialog.vh.AbstractDialogViewHolder;

import java.util.List;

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
        target.setText(item.label);
    }

    /**
     * Subclasses can override this to supply a builder set up differently; show always starts from
     * it.
     */
    protected ActionDialog.Builder createBuilder() {
        return getBuilder();
    }

    public void show() {
        // History is read fresh on every show, so entries added or cleared since the last opening
        // appear.
        SearchHistory ui = SearchHistory.getInstance(context);
        List<String> list = ui.getHistory(multiple);
        String[] items = list.toArray(new String[list.size()]);

        ActionDialog.Builder b = createBuilder()
                .setItems(DialogAdapter.AdapterItem.of(1, items))
                .setNegativeRes(R.string.clear_history)
                .setItemClickListener(ChoiceDialog.this)
                .setPositiveRes(R.string.close)
                .setTitleRes(multiple
                        ? R.string.history_title_alt
                        : R.string.history_title)
                .setPositiveListener(ChoiceDialog.this).setNegativeListener(ChoiceDialog.this);
        attachDialog(b
                .show());
    }

    /**
     * Both buttons land here and both dismiss the dialog. Only the negative one clears history
     * first, for the same mode the list was loaded with.
     */
    @Override
    public void onClick(@NonNull DialogInterface dialog, @NonNull int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE)
            SearchHistory.getInstance(context).clearHistory(multiple);
        dialog.dismiss();
    }
}
