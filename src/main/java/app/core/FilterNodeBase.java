package app.core;

/**
 * A node of the filter panel: a group or one of its items, with its label and checked state.
 */
public class FilterNodeBase {
    public int labelRes;
    private boolean checked;

    public FilterNodeBase(int labelRes) {
        this.labelRes = labelRes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
