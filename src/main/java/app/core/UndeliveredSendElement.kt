/*
 * Pairs a pending element and its continuation with a handler that receives the element if it is
 * removed undelivered, via the kotlinx internal callUndeliveredElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlinx.coroutines.internal.callUndeliveredElement

class UndeliveredSendElement<E>(
    element: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndelivered: Function1<E, Unit>
) : SendElementBase<E>(element, cont) {
    /**
     * The handler runs only after a successful base removal, not after a failed one.
     */
    override fun remove(): Boolean {
        return if (!super.remove()) false else {
            callUndeliveredHandler()
            true
        }
    }

    override fun callUndeliveredHandler() {
        { e: E -> onUndelivered(e); Unit }.callUndeliveredElement(getElement(), cont.context)
    }
}
