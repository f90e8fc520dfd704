package app.core

import java.io.Closeable
import java.io.IOException

/**
 * close is redeclared so its signature keeps the IOException.
 */
interface ByteSource : Closeable {
    fun read(sink: DataBuffer, byteCount: Long): Long

    /** Returns the timeout for this source.  */
    fun timeout(): IoTimeout

    /**
     * Closes this source and releases the resources held by this source.
     */
    @Throws(IOException::class)
    override fun close()
}
