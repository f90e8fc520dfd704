/*
 * Orders values by their own compareTo, and answers reversed with the standard reverse-order
 * comparator rather than wrapping this one.
 */
package app.core

/** Compares objects that are [Comparable]. */
internal object ComparableComparator : Comparator<Comparable<Any?>> {
  override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
    return a.compareTo(b)
  }

  override fun reversed(): Comparator<Comparable<Any?>> {
    return reverseOrder()
  }
}
