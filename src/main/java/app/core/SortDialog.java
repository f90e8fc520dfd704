package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelsarel.filecontrolmanager.module.recent.entity.RecentFileSelectTypeItem;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the types whose files the recent files list: the chosen ones first, then the others;
 * OK hands the chosen types (as text) and both groups to the listener.
 */
public class SortDialog extends Dialog {
    public interface Listener {
        void onConfirm(String keywords, ArrayList<String> selectedTypes, List<RecentFileSelectTypeItem> selectedRecentFileItems, List<RecentFileSelectTypeItem> unSelectedRecentFileItems);
    }

    /** Back closes the dialog. */
    public final DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    };

    public SortDialog(Activity activity, Listener listener, boolean hasFilters,
                      List<RecentFileSelectTypeItem> selectedItems, List<RecentFileSelectTypeItem> otherItems) {
        super(activity);
        List<RecentFileSelectTypeItem> items = new ArrayList<>();
        if (hasFilters) {
            items.addAll(selectedItems);
            items.addAll(otherItems);
        } else {
            items.addAll(RecentTypeItems.getDefaultItems(activity));
        }
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        for (RecentFileSelectTypeItem item : items) {
            CheckBox box = new CheckBox(activity);
            box.setText(item.name);
            box.setChecked(item.selected);
            boxes.add(box);
            content.addView(box);
        }
        Button ok = new Button(activity);
        ok.setText(R.string.k0);
        ok.setOnClickListener(v -> {
            ArrayList<String> types = new ArrayList<>();
            ArrayList<RecentFileSelectTypeItem> chosen = new ArrayList<>();
            ArrayList<RecentFileSelectTypeItem> others = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = boxes.get(i).isChecked();
                if (items.get(i).selected) {
                    types.add(String.valueOf(items.get(i).type));
                    chosen.add(items.get(i));
                } else {
                    others.add(items.get(i));
                }
            }
            dismiss();
            listener.onConfirm(null, types, chosen, others);
        });
        content.addView(ok);
        setContentView(content);
    }

    /** Fits the dialog to the screen again, after a rotation. */
    public void updateLayout() {
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
