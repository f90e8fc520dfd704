package app.core

/**
 * Base for error callbacks; subclasses implement handleError for each Throwable.
 */
abstract class ThrowableHandler : EA<Throwable, Ik0> {
    abstract fun handleError(throwable: Throwable)
}
