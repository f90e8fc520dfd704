/*
 * Yields the current coroutine by redispatching it, after first throwing if its job is cancelled.
 * A continuation without a dispatcher wrapper returns at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.internal.yieldUndispatched

suspend fun yieldNow(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
    val context = uCont.context
    context.ensureActive()
    val cont = uCont.intercepted() as? kotlinx.coroutines.internal.DispatchedContinuation<Unit> ?: return@sc Unit
    if (cont.dispatcher.isDispatchNeeded(context)) {
        cont.dispatchYield(context, Unit)
    } else {
        // Dispatch with a marker element added to the context
        val marker = kotlinx.coroutines.YieldContext()
        // When no dispatch is needed, a YieldContext marker shows whether an unconfined dispatcher
        // took the yield; the event loop then either suspends or returns without suspending.
        cont.dispatchYield(context + marker, Unit)
        if (marker.dispatcherWasUnconfined) {
            return@sc if (cont.yieldUndispatched()) COROUTINE_SUSPENDED else Unit
        }
    }
    COROUTINE_SUSPENDED
}
