/*
 * Declares a continuation that can be resumed on a condition with a token, resumed through a given
 * dispatcher, or cancelled with registered handlers.
 */
package app.core

import kotlinx.coroutines.CoroutineDispatcher

interface CancellableContinuation<in T> : kotlin.coroutines.Continuation<T> {
    fun tryResume(value: T, token: Any? = null): Any?
    fun invokeOnCancellation(handler: Function1<Throwable, Unit>)
    fun tryResumeWithCancellation(value: T, token: Any?, onCancellation: Function1<Throwable, Unit>?): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun dispatchResume(dispatcher: CoroutineDispatcher, value: T)
    fun resumeCancellable(value: T, onCancellation: Function1<Throwable, Unit>)
    fun completeResume(token: Any)
}
