/*
 * A flow collector that discards every emitted value it receives.
 */
package app.core

object NoOpCollector : kotlinx.coroutines.flow.FlowCollector<Any?> {
   override suspend fun emit(value: Any?) {
     // No-op
   }
}
