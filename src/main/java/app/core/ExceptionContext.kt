package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

/**
 * A coroutine context that carries an exception and delegates everything else to another context.
 */
class ExceptionContext(
  val exception: Throwable,
  private val context: CoroutineContext,
) : CoroutineContext {
  /**
   * Lookups, folding and key removal see only the wrapped context, never the exception.
   */
  override fun <E : Element> get(key: CoroutineContext.Key<E>): E? = context[key]

  override fun <R> fold(initial: R, operation: (R, Element) -> R): R = context.fold(initial, operation)

  override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = context.minusKey(key)

  /**
   * The sum is built from the wrapped context, so the carried exception is not part of the result.
   */
  override fun plus(context: CoroutineContext): CoroutineContext = this.context + context
}
