package com.pelsarel.filecontrolprovider.impl.netfs.mega

import app.core.AppController
import app.core.TransferAware
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import nz.mega.sdk.MegaCancelToken
import java.io.FileOutputStream
import java.io.IOException

/**
 * Bytes go to the local file at path, and close then waits for the MEGA transfer to finish.
 */
class CachedFileOutputStream(private val path:String) : FileOutputStream(path), TransferAware {
    private lateinit var runnable: java.lang.Runnable
    private var transferListener: AppController? = null
    private var cancelToken: MegaCancelToken? = null

    @Volatile
    private var transferDone = false

    @Volatile
    private var transferOk = false

    // Polls every 100 ms until the MEGA transfer is marked finished.
    private suspend fun waitForCondition() {
        while (transferDone.not()) {
            delay(100)
        }
    }

    private fun waitMegaTransfer(){
        runBlocking {
            waitForCondition()
        }
    }

    private fun runCompletion() {
        runnable.run()
    }

    private fun clearTransferProgress() {
        if (transferListener!=null) {
            if (!(transferListener!!.isCancelled())) transferListener!!.progress.current =
                0
        }
    }

    override fun setTransferListener(listener: AppController?) {
        this.transferListener = listener
    }

    /**
     * The local file is closed first so the completion task sees all bytes. close throws if
     * setCompletionTask was never called, never returns unless markFinished runs on another
     * thread, and throws IOException when the transfer failed.
     */
    override fun close() {
        super.close()
        clearTransferProgress()
        runCompletion()
        waitMegaTransfer()
        if (!transferOk) throw IOException("upload to MEGA failed")
    }

    fun reportProgress(done: Long, putGen: Long, size: Long) {
        if (transferListener != null) {
            // A cancelled listener cancels the MEGA transfer, but progress is still reported for
            // this call.
            if (transferListener!!.isCancelled()) {
                cancelToken?.cancel()
            }
        }
        transferListener?.report(9, size)
        transferListener?.report(2, done, "upload to MEGA")
    }

    fun setCompletionTask(runnable: java.lang.Runnable) {
        this.runnable = runnable
    }

    fun setCancelToken(token: MegaCancelToken) {
        this.cancelToken = token
    }

    fun markFinished(ok: Boolean) {
        this.transferOk = ok
        this.transferDone = true
    }
}
