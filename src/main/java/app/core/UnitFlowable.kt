package app.core

/**
 * A Reader whose element type is fixed to UnitValue.
 */
interface UnitFlowable<V> : kotlin.reflect.KFunction<UnitValue>
