/*
 * Extends BaseStats with a map from CacheKey to per-key BaseStats. The no-argument constructor
 * sets an immutable empty map, and the other keeps the given map as passed.
 */
package app.core;

import java.util.Collections;
import java.util.Map;

public class GroupedStats extends BaseStats {

    private final Map<CacheKey, BaseStats> entries;

    public GroupedStats() {
        this.entries = Collections.emptyMap();
    }

    public Map<CacheKey, BaseStats> getEntries() {
        return entries;
    }

    public GroupedStats(Map<CacheKey, BaseStats> map, int aValid, int aInvalid, long aTime) {
        super(aValid, aInvalid, aTime);
        this.entries = map;
    }
}
