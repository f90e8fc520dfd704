package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.module.filter.type.FilterGroupType;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of the file list, one for the app: a check box for each choice of its groups.
 * A choice turned on or off is told to the listener, which lists its folder again.
 */
public class FilterManager {
    private static FilterManager instance;
    private final List<FilterGroup> groups = new ArrayList<>();
    private FilterListener listener;
    private Dialog panel;

    /** What hears that the choices changed. */
    public interface FilterListener {
        void onRefresh();
    }

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    private FilterManager() {
        FilterGroup type = FilterGroup.forType(FilterGroupType.Type);
        for (String name : new String[]{"image", "music", "video", "apk", "document"}) {
            type.getOrCreateByName(name);
        }
        groups.add(type);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /** Turns every choice off. */
    public void reset() {
        for (FilterGroup group : groups) {
            for (FilterItem item : group.getAll()) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Whether the file passes the choices: in each group with choices on, one of them must take it
     * (a type by its name, as the search by type matches it).
     */
    public boolean accept(FileItem item) {
        for (FilterGroup group : groups) {
            List<FilterItem> selected = group.getSelected();
            boolean taken = selected.isEmpty();
            for (FilterItem choice : selected) {
                taken |= SearchFileSystem.isOfType(item.getName(), false, String.valueOf(choice.getKey()));
            }
            if (!taken) {
                return false;
            }
        }
        return true;
    }

    public boolean isShowing() {
        return panel != null && panel.isShowing();
    }

    public void show(Activity activity) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        for (FilterGroup group : groups) {
            TextView label = new TextView(activity);
            label.setText(group.labelRes);
            content.addView(label);
            for (FilterItem item : group.getAll()) {
                CheckBox box = new CheckBox(activity);
                box.setText(String.valueOf(item.getKey()));
                box.setChecked(item.isChecked());
                box.setOnClickListener(v -> {
                    group.toggle(item);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                });
                content.addView(box);
            }
        }
        panel = new Dialog(activity);
        panel.setContentView(content);
        panel.show();
    }

    public void dismiss() {
        if (panel != null) {
            panel.dismiss();
        }
    }
}
