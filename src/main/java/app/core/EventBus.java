package app.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The folder listings the screens hold, by path, and the listeners told when a folder must be read
 * again.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();

    /**
     * Told the path of a folder to read again; a null path means every folder.
     */
    public interface Listener {
        void onRefresh(String path);
    }

    private final Map<String, List<FileItem>> listings = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void put(String path, List<FileItem> items) {
        listings.put(path, items);
    }

    public List<FileItem> find(String path) {
        return listings.get(path);
    }

    public boolean contains(String path) {
        return listings.containsKey(path);
    }

    public void remove(String path) {
        listings.remove(path);
    }

    /**
     * Every folder is read again.
     */
    public void refresh() {
        listings.clear();
        for (Listener listener : listeners) {
            listener.onRefresh(null);
        }
    }

    public void refresh(String path) {
        listings.remove(path);
        for (Listener listener : listeners) {
            listener.onRefresh(path);
        }
    }

    /**
     * The root folder of a scheme or server ("smb://", "scannedserver://") is read again.
     */
    public void refreshRoot(String root) {
        refresh(root);
    }

    /**
     * The folder parent is read again for its changed child.
     */
    public void refreshChild(String parent, String child) {
        listings.remove(child);
        refresh(parent);
    }

    /**
     * The item path is gone from the folder parent.
     */
    public void notifyRemoved(String path, String parent) {
        listings.remove(path);
        refresh(parent);
    }
}
