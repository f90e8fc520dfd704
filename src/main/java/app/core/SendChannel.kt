/*
 * Declares the sending side of a channel: suspending send, non-suspending trySend, close, and
 * close callbacks.
 */
package app.core

public interface SendChannel<in E> {




    public suspend fun send(element: E)


    public fun trySend(element: E): Any?


    public fun close(cause: Throwable? = null): Boolean


    public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)




}
