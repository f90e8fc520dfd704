/*
 * Abstract base that holds one AtomicOp and leaves prepare and complete to subclasses.
 */
package app.core

public abstract class AtomicOpRunner {
  public lateinit var atomicOp: AtomicOp<*>

  public abstract fun complete(op: AtomicOp<*>, failure: Any?)

  public abstract fun prepare(op: AtomicOp<*>): Any?
}
