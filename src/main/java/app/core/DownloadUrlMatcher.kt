package app.core

import java.util.Locale

class DownloadUrlMatcher : FileFilter3() {
    override fun accept(item: FileItem?): Boolean {
        // Throws if the item or its path is null; the match ignores case.
        return item!!.path!!.lowercase(Locale.getDefault()).contains("/download/")
    }

    override fun acceptEntity(fileEntity: FileEntity): Boolean {
        val path = fileEntity.path.lowercase(Locale.getDefault())
        return path.contains("/download/")
    }

    override fun applyCriteria(criteria: QueryOptions): Boolean {
        // Always accepts the criteria after setting the group name.
        criteria.groupName = "Download"
        return true
    }
}
