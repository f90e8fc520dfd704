/*
 * Contract for a coroutine context element that reads and writes a value of type S.
 */
package app.core

import kotlin.coroutines.CoroutineContext

interface ContextVariable<S> : CoroutineContext.Element {

  fun getValue(context: CoroutineContext): S

  fun setValue(context: CoroutineContext, value: S)
}
