package app.core

/**
 * Declares no members of its own; everything comes from FlowCollector.
 */
abstract class TypedSlot<T>: kotlinx.coroutines.flow.FlowCollector<T>
