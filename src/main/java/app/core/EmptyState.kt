@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

/**
 * A state without a list, either active or new.
 */
internal class EmptyState(override val isActive: Boolean) : kotlinx.coroutines.Incomplete {

  /**
   * A root node has no parent, so this is always null.
   */
  override val list: kotlinx.coroutines.NodeList? get() = null

  override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
