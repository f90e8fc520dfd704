/*
 * Extends KCallable with lateinit and const flags and a nested KFunction-based Factory.
 */
package app.core

interface PropertyInfo<V>  : kotlin.reflect.KCallable<V> {
    interface Factory<T> : kotlin.reflect.KFunction<T>
    val isLateinit: Boolean
    val isConst: Boolean
}
