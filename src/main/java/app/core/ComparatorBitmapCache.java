/*
 * Wraps another MemoryCache so that put first evicts a stored key the comparator treats as equal
 * to the new key, letting keys that differ only in parts the comparator ignores share one slot.
 * get, remove, clear and keys pass straight through to the wrapped cache.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;

public class ComparatorBitmapCache implements MemoryCache {
    private final MemoryCache cache;
    private final Comparator<String> comparator;

    public ComparatorBitmapCache(MemoryCache cache2, Comparator<String> comparator2) {
        this.cache = cache2;
        this.comparator = comparator2;
    }

    @Override // MemoryCache
    public Bitmap get(String key) {
        return this.cache.get(key);
    }

    @Override // MemoryCache
    public boolean put(String key, Bitmap bitmap) {
        // Drop the first stored key that the comparator treats as equal to the new one.
        synchronized (this.cache) {
            String oldKey = null;
            Iterator<String> it = this.cache.keys().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String k = it.next();
                // A compare result of 0 counts as the same entry, even when the strings differ.
                if (this.comparator.compare(key, k) == 0) {
                    oldKey = k;
                    break;
                }
            }
            if (oldKey != null) {
                // The eviction runs while holding the wrapped cache's lock, so the scan and the
                // removal happen together.
                this.cache.remove(oldKey);
            }
        }
        // The new bitmap is stored after the old key is gone, and the wrapped cache's result is
        // returned.
        return this.cache.put(key, bitmap);
    }

    @Override // MemoryCache
    public void clear() {
        this.cache.clear();
    }

    @Override // MemoryCache
    public Bitmap remove(String key) {
        return this.cache.remove(key);
    }

    @Override // MemoryCache
    public Collection<String> keys() {
        return this.cache.keys();
    }
}
