/*
 * Keeps up to 20 reusable objects in a queue. acquire takes a pooled object, or calls create when
 * the queue is empty. release drops the object when 20 are already pooled.
 */
package app.core;

import java.util.Queue;
import com.bumptech.glide.util.Util;

abstract class ObjectPool<T extends Poolable> {
    private static final int MAX_POOL_SIZE = 20;
    private final Queue<T> pool = Util.createQueue(MAX_POOL_SIZE);

    T acquire() {
        T result = pool.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    abstract T create();

    public void release(T object) {
        if (pool.size() < MAX_POOL_SIZE) {
            pool.offer(object);
        }
    }
}
