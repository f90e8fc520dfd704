package app.core

import android.webkit.MimeTypeMap

/**
 * File kinds by name.
 */
object FileTypeUtils {

    @JvmStatic
    fun isVideoFile(name: String?): Boolean {
        val ext = FileNames.extension(name ?: return false)?.lowercase() ?: return false
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)?.startsWith("video/") == true
    }

    /** Images and videos have a picture to show. */
    @JvmStatic
    fun isFileThumbnailAvailable(file: FileItem): Boolean {
        val kind = Checksums.kindOf(file.name)
        return Checksums.isImage(kind) || Checksums.isVideo(kind)
    }
}
