/*
 * Base for nodes kept in kotlinx.coroutines' internal lock-free linked list that can be resumed by
 * a receive or closed. The file-level suppressions let it extend and expose that internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.core

import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class ChannelWaiter : LockFreeLinkedListNode() {
    abstract fun resumeReceiveClosed(closed: ClosedChannel<*>)
    abstract fun completeResume()

    open fun completeResumeSend() {}

    abstract fun tryResumeReceive(idempotent: PrepareOp?): kotlinx.coroutines.internal.Symbol?
    abstract fun getElement(): Any
}
