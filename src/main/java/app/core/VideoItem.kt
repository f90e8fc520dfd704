package app.core

import android.net.Uri

import java.io.File

/**
 * A video: a playlist entry of the player, or a row of the gallery's video list (gallery://video/
 * buckets/BUCKET/ID) with its file's path. detailText and mediaInfo stay empty until
 * M3MediaInfoRetriever has read the file; mediaInfo maps "Width", "Height", "FrameRate",
 * "Duration" and "Bitrate" to their values.
 */
class VideoItem : AbstractFile {
    val uri: Uri
    val mimeType: String?
    var detailText: String
    var mediaInfo: Map<String, String?>?
    var id: String? = null
        private set
    var width: Int = 0
        private set
    var height: Int = 0
        private set
    var duration: Long = 0
        private set
    private var taken: Long = 0

    constructor(uri: Uri, mimeType: String?, detailText: String, mediaInfo: Map<String, String?>?) :
        super(uri.path) {
        this.uri = uri
        this.mimeType = mimeType
        this.detailText = detailText
        this.mediaInfo = mediaInfo
    }

    /** A media store row: galleryUri names it in the gallery, contentUri in the media store. */
    constructor(
        id: String, galleryUri: String, dataPath: String?, name: String?, size: Long, modified: Long,
        width: Int, height: Int, duration: Long, contentUri: Uri
    ) : super(dataPath, galleryUri, ServerType.FILE) {
        this.uri = contentUri
        this.mimeType = null
        this.detailText = ""
        this.mediaInfo = null
        this.id = id
        this.displayName = name
        this.length = size
        this.lastModified = modified
        this.width = width
        this.height = height
        this.duration = duration
    }

    fun setDateTaken(millis: Long) {
        taken = millis
    }

    fun getDateTaken(): Long = taken

    val details: Map<String, String?>?
        get() = mediaInfo

    val size: Long
        get() = path?.let { File(it).length() } ?: 0L
}
