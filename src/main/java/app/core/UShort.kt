package app.core

/**
 * An unsigned 16-bit integer.
 */
@JvmInline
public value class UShort
internal constructor(
    /**
     * The underlying signed [Short] being wrapped by this [UShort]
     */
    private val data: Short
) : Comparable<UShort> {
    companion object

    public override operator fun compareTo(other: UShort): Int {
        // Masking with 0xFFFF compares as unsigned: a stored -1 reads as 65535 and sorts above 1.
        return (data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)
    }

    override fun toString(): String = (data.toInt() and 0xFFFF).toString()
}
