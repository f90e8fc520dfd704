package com.github.talroro

import android.content.Context
import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes

/**
 * A side-loaded subtitle for [uri]; the MIME type follows the file's extension (srt, vtt, ass/ssa,
 * ttml) or, failing that, what the content resolver reports. [selected] makes it the default track.
 */
fun createSubtitleConfiguration(
    context: Context,
    uri: Uri,
    language: String?,
    selected: Boolean
): MediaItem.SubtitleConfiguration {
    val mimeType = when (uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()) {
        "srt" -> MimeTypes.APPLICATION_SUBRIP
        "vtt" -> MimeTypes.TEXT_VTT
        "ass", "ssa" -> MimeTypes.TEXT_SSA
        "ttml", "xml", "dfxp" -> MimeTypes.APPLICATION_TTML
        else -> context.contentResolver.getType(uri) ?: MimeTypes.APPLICATION_SUBRIP
    }
    return MediaItem.SubtitleConfiguration.Builder(uri)
        .setMimeType(mimeType)
        .setLanguage(language)
        .setSelectionFlags(if (selected) C.SELECTION_FLAG_DEFAULT else 0)
        .build()
}
