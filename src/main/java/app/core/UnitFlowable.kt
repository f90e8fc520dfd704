package app.core

/**
 * A Reader whose element type is fixed to Unit.
 */
interface UnitFlowable<V> : kotlin.reflect.KFunction<Unit>
