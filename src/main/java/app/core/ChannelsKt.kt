/*
 * Maps a capacity value and an overflow policy to a concrete channel class; 0, -1, -2 and
 * Int.MAX_VALUE are special cases, and any other value is used as the buffer size.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow

public fun <E> createChannel(
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    onUndeliveredElement: ((E) -> Unit)? = null
): SendReceiveChannel<E> =
    when (capacity) {
        // rendezvous
        0 -> when {
            // Capacity 0 with DROP_OLDEST or DROP_LATEST gets a one-slot ArrayBufferChannel
            // instead of a handoff channel.
            onBufferOverflow == BufferOverflow.SUSPEND -> HandoffChannel(onUndeliveredElement)
            else -> ArrayBufferChannel(1, onBufferOverflow, onUndeliveredElement)
        }
        // conflated
        -1 -> {
            // A conflated channel always keeps only the newest element, so asking it for another
            // overflow policy fails fast with IllegalArgumentException.
            require(onBufferOverflow == BufferOverflow.SUSPEND) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            ConflatedChannel(onUndeliveredElement)
        }
        // unlimited
        Int.MAX_VALUE -> UnboundedBufferChannel(onUndeliveredElement)
        // buffered: uses default capacity with SUSPEND
        -2 -> ArrayBufferChannel(
            if (onBufferOverflow == BufferOverflow.SUSPEND) SendReceiveChannel.defaultCapacity else 1,
            onBufferOverflow, onUndeliveredElement
        )
        else -> {
            // Capacity 1 with DROP_OLDEST is served by ConflatedChannel; any other size, for
            // example 5 with DROP_LATEST, gets ArrayBufferChannel(5, DROP_LATEST, ...).
            if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST)
                ConflatedChannel(onUndeliveredElement) else
                ArrayBufferChannel(capacity, onBufferOverflow, onUndeliveredElement)
        }
    }
