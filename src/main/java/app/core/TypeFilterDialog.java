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
import java.util.HashMap;
import java.util.List;

/**
 * Chooses the file types the recent files show: one check box a type; OK hands the chosen types
 * (type to 1) to the listener.
 */
public class TypeFilterDialog extends Dialog {
    public interface Listener {
        void onConfirm(String keywords, HashMap<Integer, Integer> selectedTypes, List<RecentFileSelectTypeItem> recentFileSelectTypeItems);
    }

    /** Back closes the dialog. */
    public final DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            return true;
        }
        return false;
    };

    public TypeFilterDialog(Activity activity, Listener listener, List<RecentFileSelectTypeItem> items) {
        this(activity, items, () -> {
            HashMap<Integer, Integer> selected = new HashMap<>();
            for (RecentFileSelectTypeItem item : items) {
                if (item.selected) {
                    selected.put(item.type, 1);
                }
            }
            listener.onConfirm(null, selected, items);
        });
    }

    /** One check box an item; OK marks the items as checked, closes and runs onConfirm. */
    protected TypeFilterDialog(Activity activity, List<RecentFileSelectTypeItem> items, Runnable onConfirm) {
        super(activity);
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
            for (int i = 0; i < items.size(); i++) {
                items.get(i).selected = boxes.get(i).isChecked();
            }
            dismiss();
            onConfirm.run();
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
