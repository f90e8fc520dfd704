package app.core

import kotlinx.coroutines.internal.OnUndeliveredElementKt

class UndeliveredSendElement<E>(
    element: E,
    cont: CancellableContinuation<UnitValue>,
    @JvmField val onUndelivered: OneArgFunction<E, UnitValue>
) : SendElementBase<E>(element, cont) {
    /**
     * The handler runs only when the base close succeeds; a failed close leaves the element
     * unreported.
     */
    override fun tryClose(): Boolean {
        return if (!super.tryClose()) false else {
            callUndeliveredHandler()
            true
        }
    }

    override fun callUndeliveredHandler() {
        // The element is handed over together with the continuation's context.
        OnUndeliveredElementKt.b(onUndelivered, getElement(), cont.context)
    }
}
