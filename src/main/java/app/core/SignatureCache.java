/*
 * Caches lists of classes keyed by a triple of classes, with the map guarded by its own lock.
 * Lookups reuse one key object held in an AtomicReference, while stores always use a fresh key.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.util.MultiClassKey;

public class SignatureCache {

    private final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();
    private final ArrayMap<MultiClassKey, List<Class<?>>> resultCache = new ArrayMap<>();

    @Nullable
    public List<Class<?>> getCachedClasses(@NonNull Class<?> first, @NonNull Class<?> second, @NonNull Class<?> third) {
        // Takes the shared reusable key exclusively. If another thread holds it, a fresh key is
        // allocated instead, so no two lookups ever mutate the same key.
        MultiClassKey candidate = currentKey.getAndSet(null);
        if (candidate == null) {
            candidate = new MultiClassKey(first, second, third);
        } else {
            candidate.set(first, second, third);
        }
        List<Class<?>> result;
        synchronized (resultCache) {
            result = resultCache.get(candidate);
        }
        // Hands the key back for the next lookup. It is never stored in the map, so later changes
        // to it can't disturb any entry.
        currentKey.set(candidate);
        return result;
    }

    public void putCachedClasses(@NonNull Class<?> first, @NonNull Class<?> second, @NonNull Class<?> third, @NonNull List<Class<?>> classes) {
        synchronized (resultCache) {
            // Stores a new key object, since the reusable one is changed on every lookup.
            resultCache.put(new MultiClassKey(first, second, third), classes);
        }
    }
}
