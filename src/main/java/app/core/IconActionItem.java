package app.core;

/**
 * An analysis card of the apps' pages, shown in its own view type with the apps' icons.
 */
public class IconActionItem extends ActionItem {
    public IconActionItem(int type, int viewType, String title, String description) {
        super(type, viewType, title, description);
    }
}
