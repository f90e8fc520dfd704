package app.core

abstract class ComputingIterator<T> : Iterator<T>, kotlin.jvm.internal.markers.KMappedMarker {
    private var state = 0
    private var nextValue: T? = null

    /** 0 = not ready, 1 = ready, 2 = done, 3 = failed. */
    override fun hasNext(): Boolean {
        when (state) {
            3 -> throw IllegalArgumentException("hasNext called when the iterator is in the FAILED state.")
            2 -> return false
            1 -> return true
            else -> return tryComputeNext()
        }
    }

    override fun next(): T {
        if (state == 1 || state != 2 && tryComputeNext()) {
            // Resets to not ready so the following call computes a fresh value.
            state = 0
            // The unchecked cast lets nullable T values through.
            return nextValue as T
        }

        throw NoSuchElementException()
    }

    private fun tryComputeNext(): Boolean {
        // Marked failed first. If computeNext throws or sets neither a value nor done, later
        // hasNext calls throw.
        state = 3
        computeNext()
        return state == 1
    }

    protected abstract fun computeNext()

    /**
     * Implementations should call this method within the [computeNext] function to mark the end of iteration.
     */
    protected fun setDone() {
        state = 2
    }

    /**
     * Implementations of [computeNext] should use this to prepare the [next] return value.
     */
    protected fun setNextValue(value: T) {
        nextValue = value
        state = 1
    }
}
