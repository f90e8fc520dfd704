/*
 * An Okio Timeout that forwards each overridden query and setter to a replaceable delegate, so one
 * object handed out follows whichever timeout setDelegate last installed.
 */
package app.core

import okio.Timeout

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

open class ForwardingTimeout(
   private var value: Timeout
) : Timeout() {

   fun i(): Timeout {
      return value;
   }

   /**
    * Returns this for chaining, and calls after the swap reach the new delegate; the overridden
    * setters, though, return the delegate itself rather than this wrapper.
    */
   fun setDelegate(delegate: Timeout) : ForwardingTimeout {
      this.value = delegate
      return this
   }

   override fun clearDeadline(): Timeout {
      return value.clearDeadline()
   }

   override fun clearTimeout(): Timeout {
      return value.clearTimeout()
   }

   override fun deadlineNanoTime(): Long {
      return value.deadlineNanoTime()
   }

   override fun deadlineNanoTime(v: Long): Timeout {
      return value.deadlineNanoTime(v)
   }

   override fun hasDeadline(): Boolean {
      return value.hasDeadline()
   }

   @Throws(InterruptedIOException::class)
   override fun throwIfReached() {
      value.throwIfReached()
   }

   override fun timeout(value: Long, unit: TimeUnit): Timeout {
      return this.value.timeout(value, unit)
   }

   override fun timeoutNanos(): Long {
      return value.timeoutNanos()
   }
}
