package app.core

import kotlinx.coroutines.CoroutineDispatcher

object AppDispatchers {
    @JvmStatic
    val mainDispatcher: CoroutineDispatcher = PlatformDispatchers.main
    private val unconfinedDispatcher: CoroutineDispatcher = kotlinx.coroutines.e.c

    @JvmStatic
    val ioDispatcher: CoroutineDispatcher = IoDispatchers.io
    /**
     * A getter, so the factory is read again on every access instead of being cached.
     */
    @JvmStatic
    val ioScope get() = DispatcherLoader.factory
}
