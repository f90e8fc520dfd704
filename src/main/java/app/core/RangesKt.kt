/*
 * Provides clamping and progression helpers for Int and Long values. The coerce functions return
 * the bound that was crossed, or the value unchanged. The progression helpers build closed
 * progressions and keep their direction when the step changes.
 */
package app.core

public fun Int.coerceAtLeast(minimumValue: Int): Int {
    return if (this < minimumValue) minimumValue else this
}

public fun Long.coerceAtLeast(minimumValue: Long): Long {
    return if (this < minimumValue) minimumValue else this
}

public fun Int.coerceAtMost(maximumValue: Int): Int {
    return if (this > maximumValue) maximumValue else this
}

public fun Long.coerceAtMost(maximumValue: Long): Long {
    return if (this > maximumValue) maximumValue else this
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    // An empty range, where the minimum is greater than the maximum, throws; otherwise, for
    // example, 5.coerceIn(1, 3) returns 3 and 0.coerceIn(1, 3) returns 1.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

public infix fun Int.downTo(to: Int): IntProgression {
    // Counts down by one including both ends: 5 downTo 1 gives 5, 4, 3, 2, 1, and 1 downTo 5 is
    // empty.
    return IntProgression.fromClosedRange(this, to, -1)
}

public fun IntProgression.withStep(step: Int): IntProgression {
    require(step > 0) { "Step must be positive, was: $step." }
    // The sign of the original step is kept: (10 downTo 1).withStep(3) gives 10, 7, 4, 1. A zero
    // or negative step throws.
    return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
}

public infix fun Int.until(to: Int): IntRange {
    // The end is exclusive, so 1 until 4 gives 1..3; to equal to Int.MIN_VALUE returns EMPTY,
    // because to - 1 would overflow.
    if (to <= Int.MIN_VALUE) return IntRange.EMPTY
    return IntRange(this, to - 1)
}
