package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The archives of the archive list whose extraction finished since their row's action was last
 * tapped; their row shows a corner mark until then.
 */
public class CornerMarkCache {
    private static final CornerMarkCache INSTANCE = new CornerMarkCache();
    private final Map<String, Boolean> marks = new HashMap<>();

    public static CornerMarkCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String path) {
        marks.put(path, Boolean.TRUE);
    }

    public synchronized Boolean get(String path) {
        return marks.get(path);
    }

    public synchronized void remove(String path) {
        marks.remove(path);
    }

    public synchronized void clear() {
        marks.clear();
    }
}
