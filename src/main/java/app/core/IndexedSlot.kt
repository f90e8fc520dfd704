/*
 * Declares a mutable index and a heap link for implementers.
 */
package app.core

public interface IndexedSlot {
    public var index: Int
    public var next: kotlinx.coroutines.internal.ThreadSafeHeap<*>?
}
