package app.core;

/**
 * Final class with no members; it holds no state or behaviour.
 * Has no members; final, so it cannot be subclassed.
 * Declares no members and adds only the FlowProducer<Any> type.
 */
public final class EmptyHolder implements FlowProducer<Object> {
}
