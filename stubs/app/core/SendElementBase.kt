@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stands in for kotlinx.coroutines' pre-1.7 SendElement (removed from the library), the queued send
// that UndeliveredSendElement extends.
package app.core

import kotlinx.coroutines.internal.LockFreeLinkedListNode

open class SendElementBase<E>(
    private val element: E,
    @JvmField val cont: CancellableContinuation<Unit>
) : LockFreeLinkedListNode() {
    fun getElement(): E = element
    open fun callUndeliveredHandler() {}
}
