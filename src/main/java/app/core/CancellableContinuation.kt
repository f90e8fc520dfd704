package app.core

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The try-methods return an Any? that completeResume later takes as its token.
 */
interface CancellableContinuation<in T> : kotlin.coroutines.Continuation<T> {
    fun tryResume(value: T, token: Any? = null): Any?
    fun invokeOnCancellation(handler: OneArgFunction<Throwable, UnitValue>)
    fun tryResumeWithCancellation(value: T, token: Any?, onCancellation: OneArgFunction<Throwable, UnitValue>?): Any?
    fun tryResumeWithException(exception: Throwable): Any?
    fun dispatchResume(dispatcher: CoroutineDispatcher, value: T)
    /**
     * onCancellation receives the throwable if the resume is cancelled.
     */
    fun resumeCancellable(value: T, onCancellation: OneArgFunction<Throwable, UnitValue>)
    fun completeResume(token: Any)
}
