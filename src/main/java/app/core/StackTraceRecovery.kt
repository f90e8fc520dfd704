/*
 * Resolves two class names, each with a literal fallback if the lookup throws, and offers
 * recoverStackTrace, which returns its exception unchanged.
 */
package app.core

internal object StackTraceRecovery {
  /**
   * If loading the class fails, the same name is used as a plain string.
   */
  private val baseContinuationName: String =
    try {
      Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
    } catch (e: Throwable) {
      "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
    }

  private val recoveryClassName: String =
    try {
      StackTraceRecovery::class.java.canonicalName
    } catch (e: Throwable) {
      "kotlinx.coroutines.internal.StackTraceRecoveryKt"
    }

  @JvmStatic
  fun <E : Throwable> recoverStackTrace(exception: E): E = exception
}
