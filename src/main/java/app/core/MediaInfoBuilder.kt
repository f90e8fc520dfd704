/*
 * Builds the rows of a media info list for the item the player is currently playing. It finds the
 * matching playlist entry by URI and adds a file section with name, path, size and detail text.
 * From the entry's details map it then adds a media section with resolution, frame rate, duration
 * and bitrate. Row labels come from string resources, and the TITLE, INFO and DIVIDER types tell
 * the list how to draw each row.
 */
package app.core

import com.pelsarel.files.manager.R
import com.github.talroro.M3PlayerActivity
import com.github.talroro.handler.ListViewType
import java.io.File

class MediaInfoBuilder(
  private val activity: M3PlayerActivity,
  private val playListManager: PlaylistManager
) {

  fun buildMediaInfo(): List<InfoRow> {
    val mediaInfo = mutableListOf<InfoRow>()

    M3PlayerActivity.player?.currentMediaItem?.localConfiguration?.uri?.let { uri ->
      val files = playListManager.items
      // indexOfFirst gives -1 when no entry has this URI; getOrNull(-1) is then null, and the
      // method returns an empty list.
      files.indexOfFirst { it.uri == uri }.let { index ->

        files.getOrNull(index)?.let { playListFile ->
          val details = playListFile.details
          val path = playListFile.path ?: ""
          val file = File(path)

          mediaInfo.add(InfoRow(activity.getString(R.string.file_info_title), "", ListViewType.TITLE))
          mediaInfo.add(InfoRow(activity.getString(R.string.file_name), file.name, ListViewType.INFO))
          mediaInfo.add(InfoRow(activity.getString(R.string.file_path), path, ListViewType.INFO))
          mediaInfo.add(
            InfoRow(
              activity.getString(R.string.file_size),
              FileFormatter.formatFileSize(playListFile.size), ListViewType.INFO
            )
          )
          mediaInfo.add(InfoRow(activity.getString(R.string.file_detail), playListFile.detailText, ListViewType.INFO))
          // When there is no details map, the ?: at the end of this block returns an empty list,
          // dropping the file rows already added above.
          details?.let {
            mediaInfo.add(InfoRow("", "", ListViewType.DIVIDER))
            mediaInfo.add(InfoRow(activity.getString(R.string.media_info_title), "", ListViewType.TITLE))

            // Missing keys are not filtered out: an absent Width shows as "null x 720", and an
            // absent FrameRate shows as "null".
            val width = details["Width"]
            val height = details["Height"]
            mediaInfo.add(
              InfoRow(
                activity.getString(R.string.resolution),
                "$width x $height",
                ListViewType.INFO
              )
            )
            mediaInfo.add(
              InfoRow(
                activity.getString(R.string.frame_rate),
                details["FrameRate"].toString(),
                ListViewType.INFO
              )
            )
            // A missing or non-numeric Duration is shown as zero milliseconds.
            mediaInfo.add(
              InfoRow(
                activity.getString(R.string.duration),
                FileFormatter.formatMilis(
                  details["Duration"]?.toLongOrNull() ?: 0
                ),
                ListViewType.INFO
              )
            )
            val bitrate = FileFormatter.formatBitrate(details["Bitrate"]?.toLongOrNull() ?: 0)

            // The bitrate row is added only when formatBitrate returns a value.
            if (bitrate != null)
              mediaInfo.add(
                InfoRow(
                  activity.getString(R.string.bitrate),
                  bitrate,
                  ListViewType.INFO
                )
              )
          } ?: return emptyList()
        }
      }
    }
    return mediaInfo
  }
}
