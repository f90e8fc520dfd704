/*
 * Debug helpers that give an object's simple class name and its identity hash in hex (255 becomes
 * "ff"), plus a continuation string that falls back to the class name if toString throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

import kotlin.coroutines.Continuation

val Any.classSimpleName: String get() = this::class.java.simpleName
val Any.hexAddress: String get() = Integer.toHexString(System.identityHashCode(this))

fun Continuation<*>.toStringSafe(): String {
  if (this is kotlinx.coroutines.internal.DispatchedContinuation<*>) return toString()
  try {
    return "$this@$hexAddress"
  } catch (e: Throwable) {
    return "${this::class.java.name}@$hexAddress"
  }
}
