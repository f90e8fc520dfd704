/*
 * Keeps ResourceDecoder instances in named buckets and answers lookups by data type and resource
 * type. Registering appends to a bucket; the first use of a name creates the bucket and appends
 * the name to the ordered key list. Queries walk the buckets in key-list order, and the entries
 * inside each bucket in registration order, so that order sets the priority of results.
 * reorderKeys moves chosen bucket names to the front. Every public method synchronizes on the
 * registry instance.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.bumptech.glide.load.ResourceDecoder;

public class ConverterRegistry {
    @NonNull
    private synchronized List<Entry<?, ?>> bucketFor(@NonNull String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List<Entry<?, ?>> list = entries.get(key);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(key, list);
        }
        return list;
    }
    public synchronized <T, R> void register(@NonNull String key, @NonNull ResourceDecoder<T, R> decoder, @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        bucketFor(key).add(new Entry<>(dataClass, resourceClass, decoder));
    }
    @NonNull
    public synchronized <T, R> List<ResourceDecoder<T, R>> getConverters(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String k : keys) {
            List<Entry<?, ?>> list = entries.get(k);
            // reorderKeys can put names in the key list that never had a decoder registered, so
            // those keys have no bucket and are skipped here.
            if (list == null) continue;
            for (Entry<?, ?> entry : list) {
                if (entry.matches(dataClass, resourceClass)) {
                    result.add((ResourceDecoder<T, R>) entry.converter);
                }
            }
        }
        return result;
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> getResourceClasses(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String k : keys) {
            List<Entry<?, ?>> list = entries.get(k);
            if (list == null) continue;
            for (Entry<?, ?> entry : list) {
                if (entry.matches(dataClass, resourceClass)) {
                    // Several decoders can share a resource class. Each class is reported once, at
                    // the position of its first match.
                    if (!result.contains(entry.resourceClass)) {
                        result.add((Class<R>) entry.resourceClass);
                    }
                }
            }
        }
        return result;
    }

    public synchronized void reorderKeys(@NonNull List<String> order) {
        List<String> oldKeys = new ArrayList<>(keys);
        keys.clear();
        // Names from order go first, even unknown ones, and repeated names are kept as given; the
        // remaining old keys follow in their previous relative order. Example: keys [a, b, c] with
        // order [c, x] become [c, x, a, b].
        for (String k : order) {
            keys.add(k);
        }
        for (String k : oldKeys) {
            if (!order.contains(k)) {
                keys.add(k);
            }
        }
    }

    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<Entry<?, ?>>> entries = new HashMap<>();

    private static class Entry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final ResourceDecoder<T, R> converter;

        public Entry(@NonNull Class<T> dataClass, @NonNull Class<R> resourceClass, ResourceDecoder<T, R> converter) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.converter = converter;
        }

        /**
         * The stored data class must accept the requested one, so a decoder for Object matches a
         * String request. The requested resource class must accept the stored one, so asking for
         * Object matches a decoder producing String.
         */
        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }

    }

}
