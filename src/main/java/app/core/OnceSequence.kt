package app.core

import java.util.concurrent.atomic.AtomicReference

/**
 * Represents a [Sequence] which can be iterated only once.
 * Any further iteration throws [IllegalStateException].
 */
class OnceSequence<T>(
    sequence: Sequence<T>
) : Sequence<T> {
    private val sequence = AtomicReference<Sequence<T>?>(sequence)

    override public operator fun iterator(): Iterator<T> {
        // getAndSet(null) claims the source atomically. Even with concurrent callers, only one
        // gets an iterator and the rest throw.
        val sequence = sequence.getAndSet(null)
        if (sequence == null) {
            throw IllegalStateException("This sequence can be consumed only once.")
        }
        return sequence.iterator()
    }

}
