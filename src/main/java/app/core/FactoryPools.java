/*
 * Builds androidx Pools.Pool instances that create an object from a Factory when the pool is empty
 * and run a Resetter on each object as it goes back. Objects that implement Poolable also get
 * their recycled flag cleared on acquire and set on release. List pools clear each list on return,
 * while simple pools reset nothing.
 */
package app.core;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  /**
   * A single shared instance serves every type through the unchecked cast in getNoOpResetter,
   * which works because it never touches its argument.
   */
  private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
          @Override public void reset(@NonNull Object object) { /* on return to pool, do nothing */ }
        };

  public interface Poolable {
    @NonNull
    RecycleState getStateHolder();
  }

  public interface Resetter<T> {
    void reset(@NonNull T t);
  }

  public interface Factory<T> {
    T create();
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> listPool() {
    // The default capacity is 20 pooled lists; a list released while the pool is full is not kept.
    return sizedListPool(20);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> sizedListPool(int size) {
    return wrapPool(
        new Pools.SynchronizedPool<List<T>>(size),
        new Factory<List<T>>() {
          @Override @NonNull public List<T> create() { return new ArrayList<T>(); }
        },
        new Resetter<List<T>>() {
          @Override public void reset(@NonNull List<T> object) { object.clear(); }
        });
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
    return createPool(new Pools.SynchronizedPool<T>(size), factory);
  }

  @NonNull
  private static <T extends Poolable> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return wrapPool(pool, factory, FactoryPools.<T>getNoOpResetter());
  }

  @NonNull
  private static <T> Resetter<T> getNoOpResetter() {
    return (Resetter<T>) noOpResetter;
  }

  @NonNull
  private static <T> Pools.Pool<T> wrapPool(
      @NonNull Pools.Pool<T> pool,
      @NonNull Factory<T> factory,
      @NonNull Resetter<T> resetter) {
    return new ResettablePool<T>(pool, factory, resetter);
  }

  private static final class ResettablePool<T> implements Pools.Pool<T> {
    private final Resetter<T> resetter;
    private final Factory<T> factory;
    private final Pools.Pool<T> pool;

    ResettablePool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    /**
     * Returns a pooled object if one is held and otherwise a new one, so acquire never returns
     * null as long as the factory doesn't.
     */
    @Override public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateHolder().setRecycled(false);
      }
      return result;
    }

    @Override public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateHolder().setRecycled(true);
      }
      // The reset runs before the object goes back, even when the pool is full and drops it, in
      // which case release returns false.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }
}
