/*
 * Describes a test on items that also yields continuations for matching items.
 */
package app.core

abstract class ItemMatcher<F> {
    abstract fun matches(e: F): Boolean

    abstract fun resolve(e: F): Array<kotlin.coroutines.Continuation<Unit>>
}
