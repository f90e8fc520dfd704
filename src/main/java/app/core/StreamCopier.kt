/*
 * Copies until read returns -1 and returns the total byte count; neither stream is flushed or
 * closed.
 */
package app.core

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

@Throws(IOException::class)
fun InputStream.copyStream(out: OutputStream, bufferSize: Int): Long {
    // bufferSize must be above zero: an empty buffer makes read return 0 and the loop never ends.
    val buf = ByteArray(bufferSize)
    var count = this.read(buf)
    var copiedBytes: Long = 0
    while (count >= 0) {
        out.write(buf, 0, count)
        copiedBytes += count.toLong()
        count = this.read(buf)
    }
    return copiedBytes
}
