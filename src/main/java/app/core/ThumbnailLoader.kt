package app.core

import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.pelsarel.compress.model.FPCompressFile

/**
 * Decodes entry thumbnails on its own HandlerThread and notifies the handler with what 291 for
 * each bitmap it sets.
 */
class ThumbnailLoader(
    val archive: Archive,
    val handler: Handler,
    val rootFile: FPCompressFile
) {
    /**
     * A path is added before decoding is tried, so undecodable or failing entries are never
     * retried. This set is touched only on the loader thread.
     */
    val extractedPaths = mutableSetOf<String>()
    // Scratch buffer that archive entries are read into before decoding.
    val buffer = ByteArray(20 * 1024 * 1024)
    private var thread: HandlerThread? = HandlerThread(HANDLER_THREAD_NAME)
    private val messageHandler: ThumbnailHandler

    init {
        thread!!.start()
        messageHandler = ThumbnailHandler(thread!!.looper)
    }

    /**
     * Uses an explicit stack instead of recursion, so deep trees cannot overflow the call stack.
     * Every bitmap is recycled and its reference cleared.
     */
    private fun recycleThumbnails(rootFile: FPCompressFile) {
        val rotateStack = mutableListOf(rootFile)

        while (rotateStack.isNotEmpty()) {
            val file = rotateStack.removeAt(rotateStack.size - 1)
            file.thumbnail?.let { thumbnail ->
                thumbnail.recycle()
                file.thumbnail = null
            }
            if (file.isDirectory) {
                file.listFiles()?.forEach { f ->
                    rotateStack.add(f as FPCompressFile)
                }
            }
        }
    }

    fun requestThumbnail(file: FPCompressFile) {
        messageHandler.sendMessage(
            messageHandler.obtainMessage(MESSAGE_EXTRACT_THUMBNAIL, file)
        )
    }

    /**
     * The stop message queues behind earlier requests, so those requests are still handled first.
     */
    fun stop() {
        messageHandler.sendMessage(messageHandler.obtainMessage(MESSAGE_STOP_HANDLER))
    }

    private inner class ThumbnailHandler(looper: Looper) : Handler(looper){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // After a stop, any message still delivered is ignored.
            if (thread == null) {
                return
            }
            when (msg.what) {
                MESSAGE_EXTRACT_THUMBNAIL -> {
                    val file = msg.obj as FPCompressFile

                    if (!extractedPaths.contains(file.absolutePath) && !file.isDirectory) {
                        extractedPaths.add(file.absolutePath)
                        // The file length is truncated to Int here.
                        if (!ThumbnailDecoder.canDecode(file.absolutePath, file.length().toInt())) {
                            return
                        }

                        // On an exception nothing is posted, and the path stays marked as done.
                        val fileSize = try {
                            archive.extractToBuffer(file, buffer)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                        // A size of -1 means nothing usable was extracted, so no thumbnail is set.
                        if (fileSize != -1) {
                            val bitmap =
                                ThumbnailDecoder.decode(file.absolutePath, buffer, fileSize)

                            if (bitmap == null) {
                                return
                            }
                            file.thumbnail = bitmap

                            // The path travels both as obj and under the "refresh_item_path"
                            // bundle key.
                            val message =
                                handler.obtainMessage(291, file.absolutePath)
                            val bundle = Bundle()
                            bundle.putString("refresh_item_path", file.absolutePath)
                            message.data = bundle
                            handler.sendMessage(message)
                        }
                    }
                }
                // The thread is cleared first so that no later message does work. The archive is
                // closed before the bitmaps are recycled.
                MESSAGE_STOP_HANDLER -> {
                    thread?.quit()
                    thread = null

                    (archive as? ClosableArchive)?.let {
                        it.closeCachedArchive()
                    }

                    recycleThumbnails(rootFile)
                }
            }
        }
    }

    companion object {
        private const val HANDLER_THREAD_NAME = "ArchiveThumbnailThreadHandler"
        private const val MESSAGE_EXTRACT_THUMBNAIL = 293
        private const val MESSAGE_STOP_HANDLER = 292
    }
}
