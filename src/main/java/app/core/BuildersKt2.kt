/*
 * Gives launch and context-switch helpers that run a suspend block as a coroutine, using
 * kotlinx.coroutines internals that the file-wide suppression makes reachable. launchCoroutine
 * merges the scope's context, picks a lazy or eager coroutine and starts the block. withContext
 * takes the caller's continuation by hand and picks one of three paths: same context, same
 * dispatcher, or a new dispatcher. It returns either the block's value or COROUTINE_SUSPENDED, as
 * a suspend function does.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startCoroutineCancellable
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn

public fun launchCoroutine(
    scope: kotlinx.coroutines.CoroutineScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: Function2<in kotlinx.coroutines.CoroutineScope, in kotlin.coroutines.Continuation<in Unit>, out Any?>
)
        : kotlinx.coroutines.Job {
    // Elements in the given context override the same keys from the scope's context.
    val newContext = scope.newCoroutineContext(context)
    // Only the lazy coroutine is handed the block, because it must keep it until something starts
    // it later.
    val coroutine: kotlinx.coroutines.AbstractCoroutine<Unit> = if (start.isLazy)
        LazyCoroutine(newContext, block) else
        EagerCoroutine(newContext, initParentJob = true)
    // A suspend lambda with a receiver has the Function2 shape (receiver, continuation) -> Any? at
    // runtime, so this cast changes only the static type.
    coroutine.start(start, coroutine, block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    return coroutine
}

public fun <T> withContext(
    context: CoroutineContext,
    block: Function2<in kotlinx.coroutines.CoroutineScope, in kotlin.coroutines.Continuation<in T>, out Any?>,
    continuation: kotlin.coroutines.Continuation<in T>
): Any? {
    // compute new context
    val oldContext = continuation.context
    // ensureActive throws CancellationException if the Job in the merged context is already
    // cancelled, before any of the block runs.
    val newContext = oldContext.newCoroutineContext(context)
    // always check for cancellation of new context
    newContext.ensureActive()
    val result: Any?
    // FAST PATH #1 -- new context is the same as the old one
    if (newContext === oldContext) {
        val coroutine = kotlinx.coroutines.internal.ScopeCoroutine(newContext, continuation)
        result = coroutine.startUndispatchedOrReturn(coroutine, block as suspend kotlinx.coroutines.CoroutineScope.() -> T)
    } else {
        val key = kotlin.coroutines.ContinuationInterceptor
        // FAST PATH #2 -- the new dispatcher is the same as the old one (something else changed)
        if (newContext[key] == oldContext[key]) {
            val coroutine = kotlinx.coroutines.UndispatchedCoroutine(newContext, continuation)
            // There are changes in the context, so this thread needs to be updated
            val oldState = updateThreadContext(newContext, null)
            try {
                result = coroutine.startUndispatchedOrReturn(coroutine, block as suspend kotlinx.coroutines.CoroutineScope.() -> T)
            } finally {
                restoreThreadContext(newContext, oldState)
            }
        } else {
            // SLOW PATH -- use new dispatcher
            val coroutine = kotlinx.coroutines.DispatchedCoroutine(newContext, continuation)
            (block as suspend kotlinx.coroutines.CoroutineScope.() -> T).startCoroutineCancellable(coroutine, coroutine)
            // This is COROUTINE_SUSPENDED unless the dispatched block has already finished.
            result = coroutine.getResult()
        }
    }
    // Debug probes are told that the caller has suspended, matching what a compiled suspend call
    // reports.
    if (result === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) {
        kotlin.coroutines.jvm.internal.probeCoroutineSuspended(continuation)
    }
    return result
}
