/*
 * Node standing for a closed channel. It lets every receive or send attempt resume at once,
 * finishing any prepare op and returning RESUME_TOKEN. It also supplies the exception to throw:
 * the stored cause, or, when that is null, a ClosedSendChannelException or
 * ClosedReceiveChannelException with a fixed message.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.core

import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

class ClosedChannel<E>(
        @JvmField val cause: Throwable?
) : ChannelWaiter(), ReceiveOrClosed<E> {
    /**
     * The element is the node itself, so a caller that takes the element from the list gets the
     * closed marker.
     */
    override fun getElement(): ClosedChannel<E> = this
    override fun resumeReceiveClosed(closed: ClosedChannel<*>) {}
    override fun tryResumeReceive(idempotent: PrepareOp?): kotlinx.coroutines.internal.Symbol? {
        idempotent?.finishPrepare()
        return kotlinx.coroutines.RESUME_TOKEN
    }
    override fun completeResume() {}
    override fun s(value: E) {}
    override fun u(value: E, op: PrepareOp?): kotlinx.coroutines.internal.Symbol? {
        op?.finishPrepare()
        return kotlinx.coroutines.RESUME_TOKEN
    }

    override fun f(): ClosedChannel<E> = this

    fun getSendException(): Throwable = cause ?: ClosedSendChannelException("Channel was closed")
    fun getReceiveException(): Throwable = cause ?: ClosedReceiveChannelException("Channel was closed")

    /**
     * Shows the node's identity address and its cause, which may print as null.
     */
    override fun toString(): String = "Closed@$hexAddress[$cause]"
}
