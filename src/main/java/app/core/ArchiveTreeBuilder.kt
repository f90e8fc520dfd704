/*
 * Turns the entries of an opened archive into a tree of SZFile nodes. readArchive fills a map
 * keyed by item path with a leading '/', and linkParentEntries adds missing ancestor directories
 * and links each node to its parent under a synthetic "/" root. collectFiles and flattenFiles walk
 * those links back down, while sanitizeFileName and archiveErrorMessage derive display text from
 * entries and result codes.
 */
package app.core

import com.pelsarel.compress.archive.sevenzipnew.SZFile
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.files.manager.R
import com.github.szbinding.ArchiveFormat
import com.github.szbinding.OpenArchive
import com.github.szbinding.PropID
import com.github.szbinding.SevenZipException
import java.util.concurrent.ConcurrentHashMap

object ArchiveTreeBuilder {
    private val ERROR_MESSAGES = arrayOf(
        "Is not archive",
        "Headers Error",
        "Wrong password",
        "Unavailable start of archive",
        "Unconfirmed start of archive",
        "Unexpected end of archive",
        "There are data after the end of archive",
        "Unsupported method",
        "Unsupported feature",
        "Data Error",
        "CRC Error"
    )

    /**
     * Every key must contain '/', which readArchive ensures by adding a leading one; otherwise
     * lastIndexOf returns -1 and substring throws. For "/a/b/c.txt" the loop trims to "/a/b", then
     * "/a", then "", and creates a directory entry (index -1, the child's modification time) for
     * each prefix not yet present.
     */
    fun linkParentEntries(aefRefMap: ConcurrentHashMap<String, SZFile>) {
        val parent = SZFile("/", 0, true, -1, false, 0)
        aefRefMap.entries.forEach { aef ->
            var fullpath = aef.key
            while (fullpath.isNotEmpty()) {
                val lastMod = aef.value.lastModified()
                fullpath = fullpath.substring(0, fullpath.lastIndexOf('/'))
                fullpath.takeIf { it.isNotEmpty() && aefRefMap[fullpath] == null }
                    ?.let { aefRefMap.put(fullpath, SZFile(fullpath, 0, true, -1, false, lastMod)) }
            }
        }
        // Top-level keys such as "/a" trim to an empty parent path and go under the root.
        aefRefMap.entries.forEach { aef ->
            val key = aef.key
            val parentpath = key.substring(0, key.lastIndexOf('/'))
            if (parentpath.isNotEmpty()) {
                val p = aefRefMap[parentpath]
                p?.attachChild(aef.value)
                aef.value.setParent(p)
            }
            else {
                parent.attachChild(aef.value)
                aef.value.setParent(parent)
            }
        }
        // The root is stored only after linking, so the loop never handles "/", whose empty parent
        // path would attach the root to itself.
        aefRefMap["/"] = parent
    }

    /**
     * Codes 17 and 256 share one string and any other code yields defaultMsg; when defaultMsg is
     * not passed, it is looked up from resources on each call.
     */
    fun archiveErrorMessage(errorCode: Int, defaultMsg: String = FMApplication.getInstance().getString(R.string.a4k)): String {
        return when (errorCode) {
            8 -> FMApplication.getInstance().getString(R.string.a3p)
            9 -> FMApplication.getInstance().getString(R.string.a0x)
            17, 256 -> FMApplication.getInstance().getString(R.string.a0g)
            257 -> FMApplication.getInstance().getString(R.string.a0h)
            255 -> FMApplication.getInstance().getString(R.string.a75)
            else -> defaultMsg
        }
    }

    /**
     * Returns the node itself, or, for a directory, its descendants in depth-first order; null
     * gives an empty list, and children that are not SZFile are skipped.
     */
    private fun collectFiles(file: SZFile?, includeFolders: Boolean): List<SZFile> = when {
        file == null -> emptyList()
        file.isFile -> listOf(file)
        else -> {
            val result = mutableListOf<SZFile>()
            // Directories count only when they are real archive entries (index not -1) and
            // includeFolders is true.
            if (file.index != -1 && includeFolders) result.add(file)
            file.listFiles()?.forEach { (it as? SZFile)?.let { child -> result.addAll(collectFiles(child, includeFolders)) } }
            result
        }
    }

    /**
     * toSet drops repeats, for example when both a folder and one of its files are in szFiles.
     */
    fun flattenFiles(szFiles: List<SZFile>, includeFolders: Boolean): Set<SZFile> =
        szFiles.flatMap { collectFiles(it, includeFolders) }.toSet()

    /**
     * Only the first entry's path is used: it is decoded, one leading and one trailing '/' are
     * removed, and each of \ " * : ? | < > is replaced by '_', so "/a:b/" becomes "a_b". A null or
     * empty list gives null.
     */
    fun sanitizeFileName(list: List<SZFile>?): String? {
        val forbiddenFileChar = Regex("[\\\\\"*:?|<>]")
        return list?.takeIf { it.isNotEmpty() }?.first()?.path?.let { path ->
            var folder = PathUtils3.decodePath(path)
            if (!folder.isNullOrEmpty()) {
                if (folder.startsWith('/')) folder = folder.removePrefix("/")
                if (folder.endsWith('/')) folder = folder.removeSuffix("/")
            }
            folder?.let { forbiddenFileChar.replace(it, "_") }
        }
    }

    @Throws(SevenZipException::class)
    fun OpenArchive.readArchive(): ConcurrentHashMap<String, SZFile> {
        if (resultCode != 0) return ConcurrentHashMap()
        val entries = ConcurrentHashMap<String, SZFile>()
        val count = inArchive.numberOfItems

        for (i in 0..<count) {
            val path = inArchive.getItemPath(i).let { if (!it.startsWith('/')) "/$it" else it }
            val time = inArchive.getItemTime(i)
            val size = inArchive.getLongArchiveItemProperty(i, PropID.SIZE)
            val isDir = inArchive.itemIsDirectory(i)
            val isEncrypted = inArchive.itemEncrypted(i)
            entries[path] = SZFile(path, size, isDir, i, isEncrypted, time)
        }

        val format = inArchive.archiveFormat
        // For these four formats, every entry's size is replaced by the size of the archive file
        // itself.
        if (format == ArchiveFormat.BZIP2.methodName ||
            format == ArchiveFormat.XZ.methodName ||
            format == ArchiveFormat.LZ4.methodName ||
            format == ArchiveFormat.ZSTD.methodName
        ) {
            entries.entries.forEach { (_, file) -> file.setSize(FileProviderRouter.getFileSize(archivePath)) }
        }

        return entries
    }
}
