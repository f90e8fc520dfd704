package app.core

import java.lang.reflect.InvocationTargetException

/**
 * Factory that creates [kotlinx.coroutines.MainCoroutineDispatcher] instances.
 */
public interface DispatcherFactory {
    /**
     * The priority of this factory.
     */
    public val priority: Int

    /**
     * Nullable, so a factory need not supply a name.
     */
    public val name: String?

    /**
     * Creates the dispatcher instance.
     */
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * DispatcherLoader catches any Throwable raised while the dispatcher is created.
     */
    public fun createInstance(factories: List<DispatcherFactory>): kotlinx.coroutines.MainCoroutineDispatcher
}
