package app.core

/**
 * Produces values into the [FlowCollector] it is called on.
 */
interface FlowProducer<T> {
  /**
   * The collector is the receiver, so one producer can feed different collectors.
   */
  suspend fun kotlinx.coroutines.flow.FlowCollector<T>.produce() {}
}
