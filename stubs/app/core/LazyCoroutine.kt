@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
// Stands in for kotlinx.coroutines' LazyStandaloneCoroutine (private there), which launchCoroutine
// creates for a lazy start: the block starts when the job is started.
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.intrinsics.startCoroutineCancellable

internal class LazyCoroutine(
    parentContext: CoroutineContext,
    private val block: Function2<in CoroutineScope, in Continuation<in Unit>, out Any?>
) : EagerCoroutine(parentContext, initParentJob = true, active = false) {
    override fun onStart() {
        (block as suspend CoroutineScope.() -> Unit).startCoroutineCancellable(this, this)
    }
}
