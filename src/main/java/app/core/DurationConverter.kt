package app.core

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Converts a Long between Kotlin duration units through TimeUnit.convert, which truncates, so 1500
 * ms gives 1 s.
 */
internal object DurationConverter {
    @JvmStatic
    fun convert(
        value: Long,
        sourceUnit: DurationUnit,
        targetUnit: DurationUnit
    ): Long {
        val result = targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        return result
    }

}
