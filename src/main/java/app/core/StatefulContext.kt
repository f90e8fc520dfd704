/*
 * Coroutine context element that saves and restores thread state of type S, and can be copied or
 * have a key removed.
 */
package app.core

import kotlin.coroutines.CoroutineContext

public interface StatefulContext<S : Any?> : kotlinx.coroutines.ThreadContextElement<S> {
    public fun copy(): StatefulContext<S>

    public fun minusKey(key: CoroutineContext.Element): CoroutineContext
}
