package app.core

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun yieldNow(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
    val context = uCont.context
    // A cancelled job throws here before any yield happens.
    JobChecks.ensureActive(context)
    // Returns at once without suspending when the continuation is not dispatcher-backed.
    val cont = uCont.intercepted() as? DispatcherContinuation<Unit> ?: return@sc Unit
    if (cont.dispatcher.isDispatchNeeded(context)) {
        cont.dispatchYield(context, Unit)
    } else {
        // Dispatch with a marker element added to the context
        val marker = YieldMarker()
        cont.dispatchYield(context + marker, Unit)
        // An unconfined dispatcher may resume in place, so suspension depends on the helper.
        if (marker.dispatcherWasUnconfined) {
            return@sc if (DispatchHelpers.yieldUndispatched(cont)) COROUTINE_SUSPENDED else Unit
        }
    }
    COROUTINE_SUSPENDED
}
