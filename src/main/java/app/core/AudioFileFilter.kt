/*
 * Accepts entries whose lowercased path has the extension amr or wav, checked the same way for
 * FileEntity and FileItem; applyCriteria adds the same two extensions, dot-prefixed, to a query.
 */
package app.core

import java.util.Locale

class AudioFileFilter : FileFilter3() {
    override fun acceptEntity(fileEntity: FileEntity): Boolean {
        val extension = FileNames.extension(
            fileEntity.path.lowercase(Locale.getDefault())
        )
        for (i in EXTENSIONS) {
            if (i == extension) {
                return true
            }
        }
        return false
    }

    override fun applyCriteria(criteria: QueryOptions): Boolean {
        criteria.addExtension(".amr")
        criteria.addExtension(".wav")
        return true
    }

    /**
     * Both item and its path must be non-null, or !! throws.
     */
    override fun accept(item: FileItem?): Boolean {
        val extension = FileNames.extension(
            item!!.path!!.lowercase(Locale.getDefault())
        )
        for (i in EXTENSIONS) {
            if (i == extension) {
                return true
            }
        }
        return false
    }

    companion object {
        private val EXTENSIONS = arrayOf("amr", "wav")
    }
}
