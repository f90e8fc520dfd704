/*
 * Extension helpers for a Media3 player and its track groups. They attach an external subtitle to
 * the current item, build a readable label for a track, and select or disable an audio or text
 * track by rewriting the player's track-selection parameters.
 */
package com.github.talroro

import android.net.Uri

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi

import java.util.Locale

@OptIn(UnstableApi::class)
fun Player.attachSubtitle(activity: M3PlayerActivity, uri: Uri) {
    // Without a current item there is nothing to rebuild, so the call returns without doing
    // anything.
    val currentItem = currentMediaItem ?: return
    val subtitle = createSubtitleConfiguration(
        activity,
        uri,
        null,
        true
    )
    val updatedItem = currentItem.buildUpon()
        .setSubtitleConfigurations(listOf(subtitle))
        .build()
    // Passing resetPosition false swaps in the rebuilt item and keeps the playback position.
    M3PlayerActivity.player!!.setMediaItem(updatedItem, false)
}

@UnstableApi
fun TrackGroup.trackLabel(trackType: Int, index: Int): String {
    // Only the group's first format supplies the label and the language.
    val format = getFormat(0)
    val language = format.language
    val formatName = format.label

    val formatStringBuilder = StringBuilder()
    if (formatName != null) formatStringBuilder.append(formatName)
    // When there is no label, the fallback uses a one-based number, so index 2 gives "Audio Track
    // #3".
    if (formatStringBuilder.isEmpty()) {
        if (trackType == C.TRACK_TYPE_TEXT) {
            formatStringBuilder.append("Subtitle Track #").append(index + 1)
        } else {
            formatStringBuilder.append("Audio Track #").append(index + 1)
        }
    }
    // The code "und" marks an undetermined language, so no language suffix is added for it.
    if (language != null && language != "und") {
        formatStringBuilder.append(" - ").append(Locale(language).displayLanguage)
    }
    return formatStringBuilder.toString()
}

fun Player.selectTrack(trackType: Int, index: Int?) {
    // A null index leaves the selection unchanged, and a negative index disables the whole track
    // type.
    index ?: return
    if (trackType != C.TRACK_TYPE_AUDIO && trackType != C.TRACK_TYPE_TEXT) {
        throw IllegalArgumentException("Invalid track type: $trackType")
    }

    if (index < 0) {
        val parameters = trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(trackType, true)
            .build()
        trackSelectionParameters = parameters
        return
    }

    val groups = currentTracks.groups.filter { g ->
        val content = g.type == trackType
        content
    }.toList()

    // The index counts only groups of the requested type, so with groups [audio, text, audio],
    // audio index 1 picks the second audio group; an index out of range is ignored.
    if (groups.isEmpty() || index >= groups.size) return

    val group = groups[index].mediaTrackGroup

    // This picks the group's first track and re-enables the type, in case an earlier negative
    // index disabled it.
    val override = TrackSelectionOverride(group, 0)
    val parameters = trackSelectionParameters.buildUpon()
        .setTrackTypeDisabled(trackType, false)
        .setOverrideForType(override)
        .build()
    trackSelectionParameters = parameters
}
