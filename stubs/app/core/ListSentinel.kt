// Stands in for the CLOSED marker of kotlinx.coroutines' ConcurrentLinkedListNode (private there),
// which LinkedNode's getNext compares the next pointer against.
package app.core

internal object ListSentinel {
    fun end(): Any = this
}
