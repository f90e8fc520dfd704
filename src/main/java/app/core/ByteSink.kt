package app.core

import okio.Buffer
import okio.Timeout

import java.io.Closeable
import java.io.Flushable

/**
 * A sink that can be used to write data.
 */
public interface ByteSink : Closeable, Flushable {
    /**
     * Inherited from Closeable, so a sink can be released with Kotlin's use { } block.
     */
    override fun close()

    /**
     * Push [byteCount] bytes of data to the sink from [source].
     */
    public fun write(source: Buffer, byteCount: Long)

    /**
     * Flushes this sink. This means that any data that is buffered internally should be pushed to
     * its destination.
     */
    override fun flush()

    /** Timeout for any IO operation on this sink */
    public fun timeout(): Timeout
}
