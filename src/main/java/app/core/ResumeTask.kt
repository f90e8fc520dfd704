/*
 * Runnable that resumes a cancellable continuation with Unit on the given dispatcher without
 * dispatching again, so resumption happens on whichever thread executes run.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher

private class ResumeTask(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: kotlinx.coroutines.CancellableContinuation<Unit>,
) : Runnable {
    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
