/*
 * Closes a resource once the work using it has ended, either normally or with a cause.
 */
package app.core

import java.io.Closeable

fun closeSuppressed(closeable: Closeable?, cause: Throwable?) {
    when {
        closeable == null -> {
            return
        }
        cause == null -> {
            closeable.close()
        }
        else -> {
            // When an earlier failure exists, a close failure is attached to it as suppressed, so
            // the original exception is the one that propagates. With no cause, a close exception
            // is thrown as is.
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
        }
    }
}
