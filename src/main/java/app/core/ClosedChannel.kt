package app.core

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.internal.LockFreeLinkedListNode

/**
 * Stands for a closed channel: getElement and f return this node, and the value hooks ignore their
 * values.
 */
class ClosedChannel<E>(
        @JvmField val cause: Throwable?
) : ChannelWaiter(), t60<E> {
    override fun getElement(): ClosedChannel<E> = this
    override fun resumeReceiveClosed(closed: ClosedChannel<*>) {}
    override fun tryResumeReceive(idempotent: LockFreeLinkedListNode.c?): vg0? {
        idempotent?.d()
        return na.a
    }
    override fun completeResume() {}
    override fun s(value: E) {}
    override fun u(value: E, op: LockFreeLinkedListNode.c?): vg0? {
        op?.d()
        return na.a
    }

    override fun f(): ClosedChannel<E> = this

    /**
     * A null cause yields a new exception on every call; a non-null cause is returned as is.
     */
    fun getSendException(): Throwable = cause ?: ClosedSendChannelException("Channel was closed")
    fun getReceiveException(): Throwable = cause ?: ClosedReceiveChannelException("Channel was closed")

    override fun toString(): String = "Closed@${ei.b(this)}[$cause]"
}
