package app.core;

/**
 * An analysis card with a title and a description.
 */
public class ActionItem extends CardData {
    public String description;

    public ActionItem(int type, int viewType, String title, String description) {
        super(type, viewType);
        this.label = title;
        this.description = description;
    }

    public String getTitle() {
        return label;
    }
}
