/*
 * Wraps a cancellation handler and guards it with an atomic flag, so the wrapped function runs
 * only for the first cause delivered.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class OnceCancelHandler(
    private val handler: (Throwable?) -> Unit
    ,
) : BaseTask() {
    @Volatile
    private var _invoked = 0

    // Runs the handler at most once
    override fun handle(cause: Throwable?) {
        // The compare-and-set from 0 to 1 lets exactly one concurrent caller win. Every later call
        // leaves the flag at 1 and skips the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler(cause)
        }
    }

    override fun invoke(cause: Any?): Any? =
        handle(cause as Throwable? )

    companion object {
        private val invokedUpdater =AtomicIntegerFieldUpdater.newUpdater(
            OnceCancelHandler::class.java,
            "_invoked"
        )
    }
}
