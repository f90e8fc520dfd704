/*
 * Builds thumbnail bitmaps from a file already held in memory, choosing a path by the kind that
 * Checksums.kindOf reports for the name. Images are decoded with sampling toward 384 pixels.
 * Videos yield a frame and audio yields its embedded cover art, both with an overlay icon drawn on
 * top; these two paths need API 23 because they read the buffer through a MediaDataSource.
 * canDecode lets callers skip a file before loading it. decode returns null on null input, an
 * unmatched kind, or any exception.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.os.Build
import androidx.annotation.RequiresApi
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.files.manager.R
import java.io.IOException

object ThumbnailDecoder {

    /**
     * Serves MediaMetadataRetriever reads from the first size bytes of an in-memory array; close
     * drops the reference to the array.
     */
    @RequiresApi(23)
    private class ByteArrayMediaSource(
        buffer: ByteArray,
        private val size: Int
    ) : MediaDataSource() {
        private var buffer: ByteArray? = buffer

        override fun close() {
            buffer = null
        }

        override fun getSize(): Long = size.toLong()

        override fun readAt(pos: Long, dst: ByteArray, offset: Int, len: Int): Int {
            if (pos >= size) return -1
            // Copies only what is left before size: with size 100, pos 90 and len 32, ten bytes
            // are copied and 10 is returned.
            val max = minOf(len.toDouble(), (size - pos).toDouble()).toInt()
            System.arraycopy(buffer, pos.toInt(), dst, offset, max)
            return max
        }
    }

    fun decode(fileName: String?, buffer: ByteArray?, size: Int): Bitmap? {
        if (buffer == null || fileName == null) return null

        // The kind comes from the file name alone; the bytes themselves are not inspected.
        val type = Checksums.kindOf(fileName)
        var frame: Bitmap? = null
        try {
            when {
                Checksums.isImage(type) ->
                    frame = decodeSampled(buffer, size)

                // Below API 23, videos and audio match no branch, so frame stays null.
                Checksums.isVideo(type) && Build.VERSION.SDK_INT >= 23 ->
                    frame = extractVideoFrame(buffer, size, 384, 384)
                Checksums.isAudio(type) && Build.VERSION.SDK_INT >= 23 ->
                    frame = extractEmbeddedPicture(buffer, size, 384, 384)
            }
        } catch (ex: Exception) {
            // Any failure is logged, and decode returns null instead of throwing.
            ex.printStackTrace()
        }

        return frame
    }

    fun canDecode(string: String?, size: Int): Boolean {
        if (string == null)
            return false

        val type = Checksums.kindOf(string)

        // 20 * 1024 * 1024 is 20,971,520 bytes. Only names flagged by isOversized are capped: a
        // flagged 25 MB file is refused, while a 10 MB one goes on to the kind check.
        return if (Checksums.isOversized(string) && size > (20 * 1024 * 1024))
            false
        else when {
            Checksums.isImage(type) -> true
            Checksums.isVideo(type) -> true
            Checksums.isAudio(type) -> true
            else -> false
        }
    }

    private fun decodeSampled(buffer: ByteArray, size: Int): Bitmap {
        val opts = BitmapFactory.Options()

        // The first pass reads only the dimensions into opts, so computeSampleSize can pick a
        // downscale toward 384 before the real decode.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(buffer, 0, size, opts)
        opts.inSampleSize = BitmapSizing.computeSampleSize(opts, 384)
        opts.inInputShareable = true
        opts.inPurgeable = true
        opts.inJustDecodeBounds = false
        opts.inDither = false
        opts.inTempStorage = ByteArray(16 * 1024)
        // RGB_565 stores two bytes per pixel, half of ARGB_8888, at the cost of the alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeByteArray(buffer, 0, size, opts)
    }

    @RequiresApi(23)
    private fun extractVideoFrame(
        byteArray: ByteArray,
        byteArrayLength: Int, width: Int, height: Int
    ): Bitmap {
        val mediaMetadataRetriever = MediaMetadataRetriever()
        val frame = try {
            mediaMetadataRetriever.setDataSource(
                ByteArrayMediaSource(
                    byteArray,
                    byteArrayLength
                )
            )
            mediaMetadataRetriever.frameAtTime
        } finally {
            // Because this runs in finally, the retriever is released even when setDataSource or
            // the frame fetch throws.
            try {
                mediaMetadataRetriever.release()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // OPTIONS_RECYCLE_INPUT frees the full-size frame after scaling, unless the output is that
        // same bitmap.
        var result = ThumbnailUtils.extractThumbnail(frame, width, height,
            ThumbnailUtils.OPTIONS_RECYCLE_INPUT)

        // Draw the file type icon over the thumbnail.
        if (result != null) {
            val resources = FMApplication.getInstance().resources
            val bitmapDrawable = BitmapDrawable(resources, result)

            val bitmapDrawableTypeIcon = BitmapUtils.loadDrawable(FMApplication.getInstance(), R.drawable.video_thumb_overlay)

            val layerDrawable =
                LayerDrawable(arrayOf(bitmapDrawable, bitmapDrawableTypeIcon))
            val bitmap2 = BitmapUtils.drawableToBitmap(layerDrawable)

            // The thumbnail is recycled only after drawableToBitmap has drawn it into a new
            // bitmap.
            result.recycle()
            result = bitmap2
        }

        // A null thumbnail makes this throw NullPointerException, which decode catches and turns
        // into a null result.
        return result!!
    }

    /**
     * Returns null when the file has no embedded picture or the picture fails to decode. Only
     * IOException is caught here, so other errors reach the catch in decode.
     */
    @RequiresApi(23)
    private fun extractEmbeddedPicture(
        byteArray: ByteArray,
        byteArrayLength: Int, width: Int, height: Int
    ): Bitmap? {
        var bitmap: Bitmap? = null

        var mediaMetadataRetriever: MediaMetadataRetriever? = null

        try {
            mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(
                ByteArrayMediaSource(
                    byteArray,
                    byteArrayLength
                )
            )
            val imageBytes: ByteArray? = mediaMetadataRetriever.embeddedPicture

            if (imageBytes != null) {
                val bitmap1 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

                if (bitmap1 != null) {
                    val resources = FMApplication.getInstance().resources
                    val bitmapDrawable = android.graphics.drawable.BitmapDrawable(resources, bitmap1)

                    val bitmapDrawableTypeIcon = BitmapUtils.loadDrawable(FMApplication.getInstance(), R.drawable.audio_thumb_overlay)

                    val layerDrawable = android.graphics.drawable.LayerDrawable(arrayOf(bitmapDrawable, bitmapDrawableTypeIcon))
                    bitmap = BitmapUtils.drawableToBitmap(layerDrawable)

                    bitmap1.recycle()
                }
            }
            mediaMetadataRetriever.release()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            if (mediaMetadataRetriever != null)
                try {
                    mediaMetadataRetriever.release()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

        }

        return bitmap
    }
}
