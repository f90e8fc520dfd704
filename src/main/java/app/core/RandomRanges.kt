/*
 * Holds bit helpers and guards that reject empty or inverted random ranges with a shared message.
 */
package app.core

fun Any.rangeErrorMessage(to: Any): String {
    return "Random range is empty: [" + this + ", " + to + ")."
}

fun Int.bitMask(bitCount: Int): Int {

    // When bitCount is positive, this keeps the top bitCount bits, so 0xE0000000 with 3 gives 7.
    // When bitCount is 0, the second operand is 0 and the result is 0.
    return this.ushr(32 - bitCount) and (-bitCount).shr(31)
}

fun Int.floorLog2(): Int {
    // For example, 8 gives 3 and 1 gives 0. An input of 0 gives -1, and any negative input gives
    // 31.
    return 31 - Integer.numberOfLeadingZeros(this)
}

fun Double.checkNonEmptyDouble(until: Double) {
    // Written as a negation so that NaN bounds are rejected too
    if (!(until > this)) {
        throw IllegalArgumentException(this.rangeErrorMessage(until))
    }
}

fun Int.checkNonEmptyInt(until: Int) {
    // Equal bounds also fail, since a half-open range from 5 to 5 holds no values.
    if (until <= this) {
        throw IllegalArgumentException(this.rangeErrorMessage(until))
    }
}

fun Long.checkNonEmptyLong(until: Long) {
    if (until <= this) {
        throw IllegalArgumentException(this.rangeErrorMessage(until))
    }
}
