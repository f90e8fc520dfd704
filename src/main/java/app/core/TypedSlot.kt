package app.core

/**
 * Declares no members of its own; everything comes from FlowOwner.
 */
class TypedSlot<T>: FlowOwner
