/*
 * Holds at most one element in a single slot guarded by a ReentrantLock, with ChannelSymbols.EMPTY
 * marking the slot as empty. A send first tries to hand the element straight to a waiting
 * receiver. When no receiver takes it, the element is stored, and any element it replaces goes to
 * onUndeliveredElement. Receives take the slot and reset it to EMPTY. Cancelling also empties the
 * slot. The lock serializes offers, polls and receiver enqueueing, so a receiver cannot be queued
 * while an offer is checking for one.
 */
package app.core

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * Channel that keeps only the most recently sent element; a new element replaces one not yet received.
 */
open class ConflatedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    /**
     * The buffer never reports full, so senders never suspend; a new element overwrites the old
     * one instead.
     */
    protected final override val isBufferAlwaysEmpty: Boolean get() = false
    protected final override val isBufferEmpty: Boolean get() = lock.withLock { value === ChannelSymbols.EMPTY }
    protected final override val isBufferAlwaysFull: Boolean get() = false
    protected final override val isBufferFull: Boolean get() = false

    private val lock = ReentrantLock()

    /**
     * Either ChannelSymbols.EMPTY or the latest element not yet received; it is read and written
     * only while holding lock.
     */
    private var value: Any? = ChannelSymbols.EMPTY

    @Suppress("UNCHECKED_CAST")
    private fun updateValueLocked(element: Any?): UndeliveredElementException? {
        val old = value
        val result = if (old === ChannelSymbols.EMPTY) null else {
            onUndeliveredElement?.callUndeliveredElementCatchingException(old as E) // old value was undelivered
        }
        value = element
        return result
    }

    /**
     * The slot is cleared under the lock, but the undelivered-element exception is thrown only
     * after the base cancellation logic has run.
     */
    override fun onCancelIdempotent(wasClosed: Boolean) {
        val undeliveredElementException = lock.withLock {
            updateValueLocked(ChannelSymbols.EMPTY)
        }
        super.onCancelIdempotent(wasClosed)
        undeliveredElementException?.let { throw it }
    }

    // result is always `OFFER_SUCCESS | Closed`
    public override fun offerInternal(element: E): Any {
        // Set when a waiting receiver accepts the element, so it can be resumed after the lock is
        // released.
        var receive: ReceiveTarget<E>? = null
        lock.withLock {
            closedForSend?.let { return it }
            if (value === ChannelSymbols.EMPTY) {
                do {
                    val result = takeFirstReceiveOrPeekClosed() ?: break
                    if (result is ChannelClosed<*>) return result
                    val token = result.tryResume(element, null)
                    // A null token means this receiver could not be resumed, so the loop moves on
                    // to the next waiting receiver or stops when none remain.
                    if (token == null) {
                    } else {
                        receive = result
                        break
                    }
                } while (true)
            }
            if (receive == null) {
                updateValueLocked(element)?.let { throw it }
                return ChannelSymbols.OFFER_SUCCESS
            }
        }
        // breaks here if offered to a receiver
        receive!!.completeResume(element)
        return receive!!.offerResult
    }

    override fun enqueueReceiveInternal(receive: ReceiveWaiter<E>): Boolean {
        // Enqueueing under the same lock as offerInternal keeps a new receiver from being missed
        // by an offer that is scanning for receivers at the same time.
        lock.withLock {
            return super.enqueueReceiveInternal(receive)
        }
    }

    protected override fun pollInternal(): Any? {
        lock.withLock {
            val value = value
            if (value === ChannelSymbols.EMPTY) {
                // On an empty slot, a closed channel reports its close token; otherwise the caller
                // sees POLL_FAILED.
                return closedForSend ?: ChannelSymbols.POLL_FAILED
            }
            this.value = ChannelSymbols.EMPTY
            return value
        }
    }

    protected override fun pollSelectInternal(select: SelectCandidate<*>): Any? {
        lock.withLock {
            val value = value
            if (value === ChannelSymbols.EMPTY) {
                return closedForSend ?: ChannelSymbols.POLL_FAILED
            }
            // The select must be won before the slot is cleared; if another clause already won,
            // the element stays in the slot for a later receive.
            if (!select.trySelect()) return alreadySelected()
            this.value = ChannelSymbols.EMPTY
            return value
        }
    }

    // ------ debug ------

    override val bufferDebugString: String
        get() = lock.withLock { "(value=$value)" }
}
