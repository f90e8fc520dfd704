package app.core

/**
 * The marker type that [Placeholder] names as its supertype; it declares no members.
 */
interface FlowOwner
