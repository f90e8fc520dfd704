/*
 * Cancels the wrapped Future without interrupting it, and only when the cancellation callback
 * receives a non-null cause.
 */
package app.core

import java.util.concurrent.Future

internal class CancelFutureOnCancel(private val future: Future<*>) : CancellationCallback() {
    override fun onCancel(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }
    override fun invoke(cause: Throwable?) { onCancel(cause) }
    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
