package app.core

/**
 * A state without a list, either active or new.
 */
internal class EmptyState(override val isActive: Boolean) : RootStateNode {

  /**
   * A root node has no parent, so this is always null.
   */
  override val parent: StateParent? get() = null

  override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
