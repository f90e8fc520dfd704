package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineContextKt
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.internal.ThreadContextKt

public fun launchCoroutine(
    scope: TaskScope,
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: TwoArgFunction<in TaskScope, in Resumable<in UnitValue>, out Any?>
)
        : ByteStreamBase {
    val newContext = CoroutineContextKt.d(scope, context)
    // A lazy start keeps the block until the coroutine is started; otherwise the coroutine is
    // attached to the parent job at construction.
    val coroutine: CoroutineBase<UnitValue> = if (start.isLazy)
        LazyCoroutine(newContext, block) else
        EagerCoroutine(newContext, initParentJob = true)
    // The start mode decides whether the block runs now, is dispatched, or waits.
    coroutine.start(start, coroutine, block)
    return coroutine
}

public fun <T> withContext(
    context: CoroutineContext,
    block: TwoArgFunction<in TaskScope, in Resumable<in T>, out Any?>,
    continuation: Resumable<in T>
): Any? {
    // compute new context
    val oldContext = continuation.context
    // The merged context is checked for cancellation before any path runs the block.
    val newContext = CoroutineContextKt.e(oldContext, context)
    // always check for cancellation of new context
    Jobs.ensureActive(newContext)
    val result: Any?
    // FAST PATH #1 -- new context is the same as the old one
    if (newContext === oldContext) {
        val coroutine = DirectCoroutine(newContext, continuation)
        result = Undispatched.startOrReturn(coroutine, coroutine, block)
    } else {
        val key: kotlin.coroutines.c.b = kotlin.coroutines.c.Q
        // FAST PATH #2 -- the new dispatcher is the same as the old one (something else changed)
        if (newContext[key] == oldContext[key]) {
            val coroutine = kotlinx.coroutines.f(newContext, continuation)
            // There are changes in the context, so this thread needs to be updated
            val oldState = ThreadContextKt.c(newContext, null)
            try {
                result = Undispatched.startOrReturn(coroutine, coroutine, block)
            } finally {
                ThreadContextKt.a(newContext, oldState)
            }
        } else {
            // SLOW PATH -- use new dispatcher
            val coroutine = ScopedCoroutine(newContext, continuation)
            // Started through the new dispatcher; the result is read afterwards and may be the
            // suspension marker.
            CancellableStart.startDefault(block, coroutine, coroutine, null, 4, null)
            result = coroutine.getResult()
        }
    }
    // A suspended result is reported to the probe before being returned to the caller.
    if (result === kotlin.coroutines.intrinsics.a.d()) {
        SuspendProbe.probeSuspended(continuation)
    }
    return result
}
