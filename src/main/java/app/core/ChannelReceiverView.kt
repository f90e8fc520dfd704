/*
 * Declares a coroutine scope that is also a send channel and exposes a receiver channel.
 */
package app.core

interface ChannelReceiverView<E> : kotlinx.coroutines.CoroutineScope, SendChannel<E> {
    val receiver: SendChannel<E>
}
