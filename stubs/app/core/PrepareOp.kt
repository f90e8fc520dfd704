// Stands in for kotlinx.coroutines' pre-1.7 LockFreeLinkedListNode.PrepareOp (removed from the
// library), which the channel copies take and finish.
package app.core

open class PrepareOp {
    fun finishPrepare() {}
}
