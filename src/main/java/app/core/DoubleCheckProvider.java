package app.core;

/**
 * A {@link ValueSupplier} decorator implements double-checked locking algorithm.
 * <p>
 * This class is thread-safe.
 *
 * @param <T> the type of elements returned by get()
 */
public final class DoubleCheckProvider<T> implements ValueSupplier<T> {
    private static final Object UNINITIALIZED = new Object();

    /**
     * Volatile so that clearing the delegate after initialization is seen by all threads.
     */
    private volatile ValueSupplier<T> delegate;

    /**
     * A private sentinel instead of null marks the unset state, so a delegate that returns null
     * still has its result cached.
     */
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheckProvider(ValueSupplier<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends ValueSupplier<T>, T> ValueSupplier<T> provider(P delegate) {
        Preconditions2.requireNonNull(delegate);
        // An existing DoubleCheckProvider is returned as is, so it is never wrapped twice.
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        return new DoubleCheckProvider<T>(delegate);
    }

    /**
     * Checks that {@code currentInstance} is {@link #UNINITIALIZED} or the same object as
     * {@code newInstance}.
     *
     * @param currentInstance existed instance
     * @param newInstance     new instance
     * @return newInstance
     * @throws IllegalStateException if {@code currentInstance} not {@link #UNINITIALIZED} and not equals {@code newInstance}
     */
    public static Object checkNotRecursive(Object currentInstance, Object newInstance) {
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning "
                            + "different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a "
                            + "circular dependency.");
        }
        return newInstance;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Fast path reads the volatile field once; the lock is taken only while no instance is
        // stored.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    // If delegate.get() calls back into this provider on the same thread, the
                    // reentrant lock lets the inner call store a value first; checkNotRecursive
                    // then rejects a different outer result.
                    result = delegate.get();
                    instance = checkNotRecursive(instance, result);

                    /*
                    The delegate is not needed once the instance is set.
                     */
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
