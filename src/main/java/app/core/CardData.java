package app.core;

import android.os.Bundle;

/**
 * One card of the analyzer's list for a path: its type (which analysis or action it stands for),
 * the view type that shows it, and its label.
 */
public class CardData {
    protected int type;
    protected final int viewType;
    protected String label;

    public CardData(int type, int viewType) {
        this.type = type;
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    protected String summary;
    protected int index;
    private boolean empty;
    private boolean loaded;

    public void setType(int type) {
        this.type = type;
    }

    /** Reads what the card shows; a card of its own has nothing to read. */
    public void load() {
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** The path whose card list holds this card. */
    protected String path;

    public void setPath(String path) {
        this.path = path;
    }

    /** What the screen this card opened handed back. */
    protected Bundle extras;

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }
}
