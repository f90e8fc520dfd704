@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlin.coroutines.CoroutineContext

fun handleCoroutineException(context: CoroutineContext, e: Throwable) {
    // Invoke an exception handler from the context if present
    try {
        // A failure inside the context's handler is merged with e and sent to the global handler.
        context[kotlinx.coroutines.CoroutineExceptionHandler.Key]?.let {
            it.handleException(context, e)
            return
        }
    } catch (t: Throwable) {
        kotlinx.coroutines.internal.handleUncaughtCoroutineException(context, mergeExceptions(e, t))
        return
    }
    // If a handler is not present in the context, fallback to the global handler
    kotlinx.coroutines.internal.handleUncaughtCoroutineException(context, e)
}

fun mergeExceptions(e: Throwable, original: Throwable): Throwable {
    // The same throwable is returned unchanged rather than suppressing itself.
    if (e === original) return e
    // The second argument becomes the cause and the first is added as suppressed.
    return RuntimeException("Exception while trying to handle coroutine exception", original).apply {
        addSuppressed(e)
    }
}
