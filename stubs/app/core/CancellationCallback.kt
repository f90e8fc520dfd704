// Stands in for kotlinx.coroutines' CancelHandler as CancelFutureOnCancel extends it.
package app.core

internal abstract class CancellationCallback {
    abstract fun onCancel(cause: Throwable?)
    abstract fun invoke(cause: Throwable?)
}
