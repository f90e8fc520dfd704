/*
 * Throwable handler usable as a function value. Subclasses supply both handleError and invoke.
 */
package app.core

abstract class ThrowableHandler : (Throwable) -> Unit {
    abstract fun handleError(throwable: Throwable)
}
