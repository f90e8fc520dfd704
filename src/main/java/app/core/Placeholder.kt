/*
 * Declares a generic class with no members of its own that implements FlowOwner.
 */
package app.core

class Placeholder<T> : FlowOwner
