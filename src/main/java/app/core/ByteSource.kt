package app.core

import okio.Buffer
import okio.Timeout

import java.io.Closeable
import java.io.IOException

/**
 * close is redeclared so its signature keeps the IOException.
 */
interface ByteSource : Closeable {
    fun read(sink: Buffer, byteCount: Long): Long

    /** Returns the timeout for this source.  */
    fun timeout(): Timeout

    /**
     * Closes this source and releases the resources held by this source.
     */
    @Throws(IOException::class)
    override fun close()
}
