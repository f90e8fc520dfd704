package app.core;

import java.util.List;

/**
 * Loads the analyzer's cards for one path (ActionListProvider's list) on TaskManager's thread,
 * one card after another, and tells its callback of each loaded card and of the end.
 */
public class CardLoader {
    public interface Callback {
        void onLoadFinished(String path);

        void onItemLoaded(String path, int counter, CardData item);
    }

    private final String path;
    private final Callback callback;
    private final List<CardData> items;
    private volatile boolean cancelled;

    public CardLoader(String path, Callback callback) {
        this.path = path;
        this.callback = callback;
        this.items = ActionListProvider.getInstance().getActionsFor(path);
    }

    public List<CardData> getItems() {
        return items;
    }

    public void start() {
        TaskManager.getInstance().submit(() -> {
            for (int i = 0; i < items.size() && !cancelled; i++) {
                CardData item = items.get(i);
                item.load();
                item.setLoaded(true);
                if (!cancelled) {
                    callback.onItemLoaded(path, i + 1, item);
                }
            }
            if (!cancelled) {
                callback.onLoadFinished(path);
            }
        });
    }

    /** Loads every card again. */
    public void refresh() {
        start();
    }

    public void cancel() {
        cancelled = true;
    }

    /** The card of the given type, loaded again; null when the path has none. */
    public CardData reloadItem(String path, int type) {
        for (CardData item : items) {
            if (item.getType() == type) {
                item.load();
                item.setLoaded(true);
                return item;
            }
        }
        return null;
    }
}
