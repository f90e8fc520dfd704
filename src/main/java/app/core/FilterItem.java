package app.core;

/**
 * One choice of a filter group, keyed by an id (Integer) or a name (String).
 */
public class FilterItem extends FilterNodeBase {
    private final Object key;

    public FilterItem(int id) {
        super(0);
        this.key = id;
    }

    public FilterItem(String name) {
        super(0);
        this.key = name;
    }

    public Object getKey() {
        return key;
    }

    /**
     * An item is selected while it is checked.
     */
    public boolean isSelected() {
        return isChecked();
    }
}
