/*
 * Adapts a Kotlin function into a LiveData Observer. Equality depends on the wrapped function, so
 * two adapters around the same lambda compare equal.
 */
package app.core

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,FunctionAdapter {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // The other observer counts as equal only if it is also a FunctionAdapter wrapping an
        // equal function.
        return other is Observer<*> && other is FunctionAdapter &&  function == other.functionDelegate
    }

    override fun hashCode(): Int {
        // Uses the function's hash so that hashCode stays consistent with equals.
        return function.hashCode()
    }
}
