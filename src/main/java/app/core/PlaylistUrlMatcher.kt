/*
 * Matches playlist paths whose extension, as FileNames.extension returns it, is m3u8 or m3u in any
 * letter case. accept returns false when the item or its path is null, while acceptEntity reads
 * the entity path directly.
 */
package app.core

class PlaylistUrlMatcher : FileFilter3() {
    override fun accept(item: FileItem?): Boolean {
        // A null item or path never matches; nothing is thrown.
        if (item?.path == null) {
            return false
        }
        val extension = FileNames.extension(item.path!!.lowercase())
        return "m3u8".equals(extension, ignoreCase = true) || "m3u".equals(extension, ignoreCase = true)
    }

    override fun acceptEntity(fileEntity: FileEntity): Boolean {
        val extension = FileNames.extension(fileEntity.path.lowercase())
        return "m3u8".equals(extension, ignoreCase = true) || "m3u".equals(extension, ignoreCase = true)
    }
}
