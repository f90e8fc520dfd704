package app.core

/**
 * Accessor plus the lateinit and const flags of a property.
 */
interface PropertyInfo<V>  : Accessor<V> {
    interface Factory<T> : Reader<T>
    val isLateinit: Boolean
    val isConst: Boolean
}
