package app.core

import kotlin.coroutines.CoroutineContext

/**
 * Context element holding state of type S, which may be null.
 */
public interface StatefulContext<S : Any?> : Di0<S> {
    public fun copy(): StatefulContext<S>

    public fun minusKey(key: CoroutineContext.a): CoroutineContext
}
