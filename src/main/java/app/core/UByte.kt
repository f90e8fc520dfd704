/*
 * Wraps a signed byte as an unsigned value by masking with 0xFF, so comparison and toString treat
 * -1 as 255.
 */
package app.core

@JvmInline
public value class UByte @PublishedApi internal constructor(@PublishedApi internal val `data`: Byte) : Comparable<UByte> {
    public override operator fun compareTo(other: UByte): Int = this.data.toInt().and(0xFF).compareTo(other.data.toInt().and(0xFF))

    public override fun toString(): String = data.toInt().and(0xFF).toString()

    public companion object
}
