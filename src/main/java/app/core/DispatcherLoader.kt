/*
 * Creates the main dispatcher once, when the object is first used. Every DispatcherFactory found
 * by ServiceLoader is loaded, and the one with the highest priority builds the dispatcher from the
 * full list. If there is no factory, the result is null or anything throws, ServiceSupport.report
 * is called and factory stays null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import java.util.ServiceLoader

/**
 * Creates an instance of [kotlinx.coroutines.MainCoroutineDispatcher] via service loader.
 */
internal object DispatcherLoader {
    /**
     * Dispatcher loaded at class initialization, or null when none could be created.
     */
    @JvmField
    val factory: kotlinx.coroutines.MainCoroutineDispatcher? = kotlinx.coroutines.internal.systemProp("kotlinx.coroutines.fast.service.loader", true).run {
        loadFactory()
    }

    private fun loadFactory(): kotlinx.coroutines.MainCoroutineDispatcher? {
        try {
            val factories = ServiceLoader.load(DispatcherFactory::class.java, DispatcherFactory::class.java.classLoader).iterator().asSequence().toList()
            // On equal priorities, maxByOrNull keeps the first factory found.
            val winner = factories.maxByOrNull { it.priority }
            if (winner != null) {
                val dispatcher = winner.createInstance(factories)
                if (dispatcher != null) return dispatcher
            }
            ServiceSupport.report()
        } catch (t: Throwable) {
            ServiceSupport.report(t)
        }
        return null
    }
}
