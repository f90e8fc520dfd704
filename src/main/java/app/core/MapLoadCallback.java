/*
 * Implementations receive a map of FileItem values keyed by Long, plus a key.
 */
package app.core;

import java.util.HashMap;

public interface MapLoadCallback {
    void addToCache(HashMap<Long, FileItem> data, long key);
}
