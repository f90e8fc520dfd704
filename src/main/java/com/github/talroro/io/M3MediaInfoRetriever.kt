package com.github.talroro.io

import android.content.Context
import android.media.MediaMetadataRetriever

import app.core.PlaylistManager
import app.core.VideoItem

/**
 * Reads a playlist item's size, frame rate, duration, bitrate and MIME type into the item, then has
 * the playlist redraw it. A file the retriever cannot open keeps its empty details.
 */
class M3MediaInfoRetriever {
    fun retrieve(context: Context, item: VideoItem, playlist: PlaylistManager) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, item.uri)
            item.mediaInfo = mapOf(
                "Width" to retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                "Height" to retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT),
                "FrameRate" to retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE),
                "Duration" to retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION),
                "Bitrate" to retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            )
            item.detailText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)
                ?: item.mimeType ?: ""
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        playlist.refreshItem(item)
    }

    companion object {
        val instance = M3MediaInfoRetriever()
    }
}
