/*
 * An abstract BaseNode subtype with no members of its own.
 */
package app.core

abstract class SpecialNode : BaseNode()
