/*
 * Exposes the app's coroutine dispatchers as JVM statics so Java code can call them directly.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher

object AppDispatchers {
    @JvmStatic
    val mainDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Main
    private val unconfinedDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.Unconfined

    @JvmStatic
    val ioDispatcher: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
    /**
     * Unlike the fields above, this getter is evaluated again on each access.
     */
    @JvmStatic
    val ioScope get() = DispatcherLoader.factory
}
