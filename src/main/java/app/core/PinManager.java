package app.core;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The paths pinned for quick access; their list entries carry "path_pin".
 */
public final class PinManager {
    private static final PinManager INSTANCE = new PinManager();

    private final Set<String> pinned = ConcurrentHashMap.newKeySet();

    private PinManager() {
    }

    public static PinManager getInstance() {
        return INSTANCE;
    }

    public boolean isPinned(String path) {
        return path != null && pinned.contains(path);
    }
}
