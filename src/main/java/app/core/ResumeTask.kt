package app.core

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Lets the continuation call be scheduled anywhere a Runnable is accepted.
 */
private class ResumeTask(
    private val dispatcher: CoroutineDispatcher,
    private val continuation: la<Ik0>,
) : Runnable {
    override fun run() {
        continuation.o(dispatcher, Ik0.a)
    }
}
