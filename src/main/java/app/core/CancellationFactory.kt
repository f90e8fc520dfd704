package app.core

import java.util.concurrent.CancellationException

/**
 * Build a new instance of [CancellationException] with the given message and initial cause.
 */
internal fun cancellation(message: String?, cause: Throwable?): CancellationException =
    CancellationException(message).apply { initCause(cause) }
