package app.core

import okio.Buffer

import java.nio.channels.WritableByteChannel
import okio.ByteString

/**
 * Being a WritableByteChannel as well, it can be handed to NIO channel code.
 */
interface BufferedByteSink : ByteSink, WritableByteChannel {
    /** Returns this sink's internal buffer.  */
    val buffer: Buffer?

    fun write(source: ByteArray): BufferedByteSink

    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedByteSink

    /**
     * Appends all bytes of `source` to this sink and returns the number of bytes read.
     */
    fun writeAll(source: ByteSource): Long

    fun writeShort(s: Int): BufferedByteSink

    fun writeInt(i: Int): BufferedByteSink

    fun writeLong(v: Long): BufferedByteSink
    fun writeDecimalLong(v: Long): BufferedByteSink

    fun writeByte(b: Int): BufferedByteSink

    override fun flush()

    fun writeByteString(byteString: ByteString): BufferedByteSink

    fun writeUtf8(string: String): BufferedByteSink
}
