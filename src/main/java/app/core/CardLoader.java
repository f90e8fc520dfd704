package app.core;

import java.util.List;

/**
 * Loads the analyzer's cards for one path (ActionListProvider's list) on TaskManager's thread:
 * start hands them on unread, refresh reads them one after another, and each tells its callback
 * of the end (refresh also of each card read).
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

    /**
     * Hands the path's cards on as they are, unread, so that the list shows them at once; refresh
     * reads them.
     */
    public void start() {
        TaskManager.getInstance().submit(() -> {
            if (!cancelled) {
                callback.onLoadFinished(path);
            }
        });
    }

    /** Reads every card, one after another, telling of each and of the end. */
    public void refresh() {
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
