/*
 * Throws UnsupportedOperationException for local property references; neither function ever
 * returns normally.
 */
package app.core

fun localPropertyNotSupported(): Nothing = localPropertyReference()

private fun localPropertyReference(): Nothing {
   throw UnsupportedOperationException("Not supported for local property reference.")
}
