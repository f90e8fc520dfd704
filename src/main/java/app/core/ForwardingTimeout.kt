package app.core

import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit

/**
 * Forwards every call to the current delegate, which can be swapped at any time.
 */
open class ForwardingTimeout(
   private var value: Timeout
) : Timeout() {

   fun i(): Timeout {
      return value;
   }

   /**
    * Returns this so the call can be chained.
    */
   fun setDelegate(delegate: Timeout) : ForwardingTimeout {
      this.value = delegate
      return this
   }

   override fun a(): Timeout {
      return value.a()
   }

   override fun b(): Timeout {
      return value.b()
   }

   override fun c(): Long {
      return value.c()
   }

   override fun d(v: Long): Timeout {
      return value.d(v)
   }

   override fun e(): Boolean {
      return value.e()
   }

   @Throws(InterruptedIOException::class)
   override fun f() {
      value.f()
   }

   override fun g(value: Long, unit: TimeUnit): Timeout {
      return this.value.g(value, unit)
   }
}
