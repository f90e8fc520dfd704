package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * The previous link is set at construction. The next link starts null and can be claimed through
 * casNext.
 */
abstract class LinkedNode<N : LinkedNode<N>>(prev: N?) {
    companion object {
        @JvmStatic
        private val NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater<LinkedNode<*>, Any?>(
            LinkedNode::class.java,
            Any::class.java, "_next"
        )
        
        @JvmStatic
        private val PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater<LinkedNode<*>, Any?>(
            LinkedNode::class.java,
            Any::class.java, "_prev"
        )
    
        /**
         * This returns the raw field, which may be the ListSentinel marker rather than a node.
         */
        fun <T : LinkedNode<*>> T.nextOf(): Any? = getNextRaw()
    }
    
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev
    
    /**
     * Returns `true` when this node is logically removed from the list.
     */
    abstract val isRemoved: Boolean
    
    /**
     * Returns the next node, or `null` if the next pointer holds the [ListSentinel] marker.
     */
    fun getNext(): N? {
        val next = nextOf()
        
        @Suppress("UNCHECKED_CAST")
        return if (next === ListSentinel.end()) null else next as N?
    }
    
    /**
     * Returns the previous node.
     */
    @Suppress("UNCHECKED_CAST")
    fun getPrev(): N? {
        return _prev as N?
    }
    
    /**
     * Returns `true` when this node has no next node.
     */
    fun isTail(): Boolean {
        return getNext() == null
    }
    
    /**
     * Removes this node from the list by linking its nearest alive neighbours to each other.
     */
    fun unlink() {
        // The loop repeats because a neighbour may be removed while relinking. It exits only when
        // both neighbours chosen are not removed; a removed last node and a null prev count as alive.
        while (true) {
            val prev = findPrevAlive()
            val next = findNextAlive()
            next._prev = prev
            if (prev != null) prev._next = next
            if ((!next.isRemoved || next.isTail()) && (prev == null || !prev.isRemoved)) break
        }
    }
    
    /**
     * This fails as soon as any next value is set, including the sentinel.
     */
    fun casNext(next: N): Boolean {
        return NEXT_UPDATER.compareAndSet(this, null, next)
    }
    
    /**
     * Clears the previous pointer.
     */
    fun clearNext() {
        // Uses lazySet, so the null becomes visible to other threads with ordering but without a
        // full fence.
        PREV_UPDATER.lazySet(this, null)
    }
    
    @Suppress("NOTHING_TO_INLINE") private inline fun getNextRaw(): Any? = _next
    
    // Walks back past removed nodes; may return null.
    @Suppress("UNCHECKED_CAST")
    private fun findPrevAlive(): N? {
        var prev = getPrev()
        // Returns null when no live node lies before this one.
        while (prev !== null && prev.isRemoved) prev = prev._prev as N?
        return prev
    }
    
    private fun findNextAlive(): N {
        // Requires a non-null next of this node, else throws a NullPointerException. A removed
        // node with no next is returned as the last node.
        var next = getNext()!!
        while (next.isRemoved) next = next.getNext() ?: break
        return next
    }
}
