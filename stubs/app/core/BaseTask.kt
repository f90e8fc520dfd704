// Stands in for kotlinx.coroutines' CancelHandler as OnceCancelHandler (its InvokeOnCancel) extends it.
package app.core

internal abstract class BaseTask {
    abstract fun handle(cause: Throwable?)
    abstract fun invoke(cause: Any?): Any?
}
