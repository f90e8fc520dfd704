/*
 * Input stream over a file that is cached elsewhere: until markCached is called, every read, skip
 * and available call blocks its thread, polling a volatile flag every 100 ms inside runBlocking.
 * markCached hands over the local FileInputStream, or null, and then sets the flag. After that,
 * each call delegates to that stream. close does not wait; it closes whichever stream is set and
 * cancels the MEGA token if setCancelToken was called.
 */
package com.pelsarel.filecontrolprovider.impl.netfs.mega

import app.core.AppController
import app.core.TransferAware
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import nz.mega.sdk.MegaCancelToken
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class CachedFileInputStream : InputStream(), TransferAware {
    @Volatile
    private var fileStream: FileInputStream? = null

    /**
     * Pollers block their own thread, so only a call from another thread can set this, and
     * volatile makes that write visible to them.
     */
    @Volatile
    private var cached: Boolean = false

    private var transferListener: AppController? = null
    private var cancelToken: MegaCancelToken? = null

    // Polls every 100 ms until the file is fully cached.
    private suspend fun waitForCondition() {
        while (cached.not()) {
            delay(100)
        }
    }

    override fun setTransferListener(listener: AppController?) {
        this.transferListener = listener
    }

    fun setCancelToken(token: MegaCancelToken) {
        this.cancelToken = token
    }

    /**
     * The download is over: reads go to stream from now on (null when the download failed).
     */
    fun markCached(stream: FileInputStream?) {
        // The stream is stored before the flag, so a reader that sees cached as true through the
        // volatile read also sees the stream.
        fileStream = stream
        cached = true
    }

    override fun available(): Int {
        // This waits without a timeout, so if markCached is never called it never returns.
        runBlocking {
            waitForCondition()
        }
        if(cached) {
            return fileStream!!.available()
        } else {
            throw IOException("Not fully cached")
        }
    }

    override fun close() {
        fileStream?.close()
        cancelToken?.cancel()
    }

    @Throws(IOException::class)
    override fun read(): Int {
        runBlocking {
            waitForCondition()
        }
        if(cached) {
            // Any exception is printed and raised to callers as an IOException, so a read failure
            // is not taken for end of stream.
            return try {
                // If markCached was given null, the !! throws here, and the caller gets an
                // IOException wrapping the NullPointerException.
                fileStream!!.read()
            }catch (e:Exception){
                e.printStackTrace()
                throw e as? IOException ?: IOException(e)
            }
        } else {
            throw IOException("Not fully cached")
        }
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray?): Int {
        runBlocking {
            waitForCondition()
        }
        if(cached) {
            return try {
                fileStream!!.read(b)
            }catch (e: Exception) {
                e.printStackTrace()
                throw e as? IOException ?: IOException(e)
            }
        } else {
            throw IOException("Not fully cached")
        }
    }

    override fun skip(n: Long): Long {
        runBlocking {
            waitForCondition()
        }
        if(cached) {
            return fileStream!!.skip(n)
        } else {
            throw IOException("Not fully cached")
        }
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        runBlocking {
            waitForCondition()
        }
        if(cached) {
            return try {
                fileStream!!.read(b, off, len)
            }catch (e: Exception) {
                e.printStackTrace()
                throw e as? IOException ?: IOException(e)
            }
        } else {
            throw IOException("Not fully cached")
        }
    }
}
