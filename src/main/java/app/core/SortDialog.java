package app.core;

import android.app.Activity;

import com.pelsarel.filecontrolmanager.module.recent.entity.RecentFileSelectTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the types whose files the recent files list: the chosen ones first, then the others;
 * OK hands the chosen types (as text) and both groups to the listener.
 */
public class SortDialog extends TypeFilterDialog {
    public interface Listener {
        void onConfirm(String keywords, ArrayList<String> selectedTypes, List<RecentFileSelectTypeItem> selectedRecentFileItems, List<RecentFileSelectTypeItem> unSelectedRecentFileItems);
    }

    public SortDialog(Activity activity, Listener listener, boolean hasFilters,
                      List<RecentFileSelectTypeItem> selectedItems, List<RecentFileSelectTypeItem> otherItems) {
        this(activity, listener, hasFilters ? join(selectedItems, otherItems) : RecentTypeItems.getDefaultItems(activity));
    }

    private SortDialog(Activity activity, Listener listener, List<RecentFileSelectTypeItem> items) {
        super(activity, items, () -> {
            ArrayList<String> types = new ArrayList<>();
            ArrayList<RecentFileSelectTypeItem> chosen = new ArrayList<>();
            ArrayList<RecentFileSelectTypeItem> others = new ArrayList<>();
            for (RecentFileSelectTypeItem item : items) {
                if (item.selected) {
                    types.add(String.valueOf(item.type));
                    chosen.add(item);
                } else {
                    others.add(item);
                }
            }
            listener.onConfirm(null, types, chosen, others);
        });
    }

    private static List<RecentFileSelectTypeItem> join(List<RecentFileSelectTypeItem> first, List<RecentFileSelectTypeItem> second) {
        List<RecentFileSelectTypeItem> items = new ArrayList<>(first);
        items.addAll(second);
        return items;
    }
}
