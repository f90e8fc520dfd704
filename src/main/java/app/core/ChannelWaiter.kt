package app.core

import kotlinx.coroutines.internal.LockFreeLinkedListNode

abstract class ChannelWaiter : LockFreeLinkedListNode() {
    abstract fun resumeReceiveClosed(closed: ClosedChannel<*>)
    abstract fun completeResume()

    /**
     * Optional hook, a no-op unless overridden, unlike the abstract members.
     */
    open fun completeResumeSend() {}

    abstract fun tryResumeReceive(idempotent: LockFreeLinkedListNode.c?): vg0?
    abstract fun getElement(): Any
}
