package app.core

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>,FunctionWrapper {
    override fun onChanged(t: T) {
        function(t)
    }

    override fun wrappedFunction(): Function<*> = function

    /**
     * Any observer wrapping the same function counts as equal, whatever its class.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionWrapper &&  function == other.wrappedFunction()
    }

    /**
     * Consistent with equals, which compares only the wrapped function.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
