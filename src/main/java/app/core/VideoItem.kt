package app.core

import android.net.Uri

import java.io.File

/**
 * One playlist entry. detailText and mediaInfo stay empty until M3MediaInfoRetriever has read the
 * file; mediaInfo maps "Width", "Height", "FrameRate", "Duration" and "Bitrate" to their values.
 */
class VideoItem(
    val uri: Uri,
    val mimeType: String?,
    var detailText: String,
    var mediaInfo: Map<String, String?>?
) {
    val details: Map<String, String?>?
        get() = mediaInfo

    val path: String?
        get() = uri.path

    val size: Long
        get() = path?.let { File(it).length() } ?: 0L
}
