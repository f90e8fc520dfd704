/*
 * Declares an interface contravariant in Q, so an instance typed for a broader Q can be used where
 * a narrower Q is expected.
 */
package app.core

import kotlin.coroutines.Continuation

interface SelectInstance<in Q> {
   public fun i(): Boolean
   public fun l(): Boolean
   public fun p(): Continuation<Q>
   public fun t(cause: Throwable)
   public fun g(op: AtomicOpRunner): Any?
   public fun c(node: PrepareOp): Any?
   public fun n(handle: kotlinx.coroutines.DisposableHandle)
}
