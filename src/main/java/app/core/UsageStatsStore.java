package app.core;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * The storage card's sizes by category ("pic://", "music://", ...), read from the category index.
 */
public class UsageStatsStore {
    private static UsageStatsStore instance;

    public static synchronized UsageStatsStore getInstance() {
        if (instance == null) {
            instance = new UsageStatsStore();
        }
        return instance;
    }

    public Map<String, BaseStats> getUsageMap() {
        MediaStatsStore store = new MediaStatsStore();
        Map<String, BaseStats> usage = new HashMap<>();
        for (Map.Entry<String, Pair<Integer, Long>> entry : store.countsByCategory(null).entrySet()) {
            usage.put(entry.getKey(), new BaseStats(0, entry.getValue().first, entry.getValue().second));
        }
        store.close();
        return usage;
    }
}
