/*
 * Holds one group of filter items in insertion order, keyed by int id or by string name. forType
 * picks the label resource for a FilterGroupType, and the getOrCreate methods return an existing
 * item or add a new one. toggle flips an item's checked state and keeps Size and Time groups
 * single-choice. getSelected gathers the items whose isSelected is true.
 */
package app.core;

import com.pelsarel.filecontrolmanager.module.filter.type.FilterGroupType;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选节点组
 *
 */
public class FilterGroup extends FilterNodeBase {

    /**
     * Public and starting at 1; nothing in this class reads it.
     */
    public int sortOrder = 1;//排序
    /**
     * Keys are boxed Integer or String, so id 1 and name "1" are two different entries.
     */
    private Map<Object, FilterItem> itemsByKey;
    public FilterGroupType groupType;

    public FilterGroup(int labelRes, FilterGroupType groupType) {
        super(labelRes);
        this.groupType = groupType;

        itemsByKey = new LinkedHashMap<>();
    }

    /**
     * Any group type not handled by a case falls to the ov label.
     */
    public static FilterGroup forType(FilterGroupType groupType) {
        int labelRes;
        switch (groupType) {
            case AppCreated:
                labelRes = R.string.ow;
                break;
            case Size:
                labelRes = R.string.p4;
                break;
            case Time:
                labelRes = R.string.p6;
                break;
            case Type:
                labelRes = R.string.p7;
                break;
            default:
                labelRes = R.string.ov;
                break;
        }
        return new FilterGroup(labelRes, groupType);
    }

    /**
     * Repeated calls with the same id return the same item, created only on the first call.
     */
    public FilterItem getOrCreateById(int id) {
        FilterItem item;
        if (!itemsByKey.containsKey(id)) {
            item = new FilterItem(id);
            itemsByKey.put(id, item);
        } else {
            item = itemsByKey.get(id);
        }
        return item;
    }

    public FilterItem getOrCreateByName(String id) {
        FilterItem item;
        if (!itemsByKey.containsKey(id)) {
            item = new FilterItem(id);
            itemsByKey.put(id, item);
        } else {
            item = itemsByKey.get(id);
        }
        return item;
    }

    public FilterItem getById(int id) {
        // Looks up Integer keys only, so items added by name are never found here.
        return itemsByKey.containsKey(id) ? itemsByKey.get(id) : null;
    }

    /**
     * Returns the map's live values view, not a copy; adding items later changes what the caller
     * sees.
     */
    public Collection<FilterItem> getAll() {
        return itemsByKey.values();
    }

    /**
     * Filters on isSelected, while toggle below changes isChecked.
     */
    public List<FilterItem> getSelected() {
        List<FilterItem> arr = new ArrayList<>();
        Collection<FilterItem> selectable = getAll();
        for (FilterItem item : selectable) {
            if (item.isSelected()) {
                arr.add(item);
            }
        }
        return arr;
    }

    public void toggle(FilterItem item) {
        // The flip happens first, so the single-choice check below sees the new state.
        item.setChecked(!item.isChecked());
        // 大小、时间分组只能单选：选中一项时取消其他已选项
        if (itemsByKey.containsKey(item.getKey()) && item.isChecked()) {
            // Applies only when the item became checked: with A checked in a Time group, toggling
            // B checks B and unchecks A, while unchecking B leaves the others alone.
            if (groupType == FilterGroupType.Size || groupType == FilterGroupType.Time) {
                for (FilterItem other : itemsByKey.values()) {
                    if (other != item && other.isChecked()) {
                        other.setChecked(false);
                    }
                }
            }
        }
    }
}
