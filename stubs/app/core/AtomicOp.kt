// Stands in for kotlinx.coroutines' pre-1.7 AtomicOp (removed from the library), the operation that
// AtomicOpRunner prepares and completes.
package app.core

abstract class AtomicOp<in T>
