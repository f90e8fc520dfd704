package app.core

/**
 * Shared collector that drops every value it is given.
 */
object NoOpCollector : FlowOwner<Any?> {
   override suspend fun emit(value: Any?) {
     // No-op
   }
}
