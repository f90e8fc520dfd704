// Stands in for the missing-dispatcher report of kotlinx.coroutines' MainDispatcherLoader (private
// there), which DispatcherLoader calls when no factory gives a dispatcher; the loader then gives null.
package app.core

internal object ServiceSupport {
    fun report(cause: Throwable? = null) {}
}
