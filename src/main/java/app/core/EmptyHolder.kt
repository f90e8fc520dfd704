package app.core

/**
 * Declares no members and adds only the FlowProducer<Any> type.
 */
internal class EmptyHolder : FlowProducer<Any> {
}
