package app.core

/**
 * Produces values into the [FlowCollector] it is called on.
 */
interface FlowProducer<T> {
  /**
   * The collector is the receiver, so one producer can feed different collectors. A producer that
   * does not override it produces nothing.
   */
  suspend fun kotlinx.coroutines.flow.FlowCollector<T>.produce() {}
}
