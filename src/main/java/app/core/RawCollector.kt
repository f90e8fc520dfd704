/*
 * Abstract base for collectors that accept values of any type; it declares no members of its own.
 */
package app.core

public abstract class RawCollector<T> : kotlinx.coroutines.flow.FlowCollector<Any?> {
}
