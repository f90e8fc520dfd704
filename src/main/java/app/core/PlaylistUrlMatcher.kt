package app.core

class PlaylistUrlMatcher : FileFilter3() {
    override fun matchesUrl(item: FileItem?): Boolean {
        // A null item or url never matches; nothing is thrown.
        if (item?.url == null) {
            return false
        }
        val extension = FileNames.extension(item.url!!.lowercase())
        // Matches only the m3u8 and m3u extensions, in any case.
        return "m3u8".equals(extension, ignoreCase = true) || "m3u".equals(extension, ignoreCase = true)
    }

    override fun matchesFile(fileEntity: FileEntity): Boolean {
        val extension = FileNames.extension(fileEntity.path.lowercase())
        return "m3u8".equals(extension, ignoreCase = true) || "m3u".equals(extension, ignoreCase = true)
    }
}
