/*
 * Wraps a native archive binding to list an archive's entries and extract some or all of them
 * through a file provider. Construction lists the archive once with no password;
 * unlockWithPassword and reopenArchive list it again, replacing the path-keyed entry map that
 * extraction looks paths up in. Extraction asks the callback for a password at most once while
 * none is stored, and clears it again on a wrong-password result, so the next attempt prompts
 * anew. After a wrong password, partial output is removed, but directories that already existed at
 * the destination are kept. readItemBuffer keeps one open handle until closeCachedArchive releases
 * it.
 */
package app.core

import com.pelsarel.compress.archive.sevenzipnew.SZFile
import com.pelsarel.compress.model.FPCompressFile
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.filecontrolprovider.error.FileProviderException
import com.pelsarel.files.manager.R
import com.github.szbinding.ExtractBean
import com.github.szbinding.OpenArchive
import com.github.szbinding.OpenCallback
import com.github.szbinding.SzBindingApi
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

class ClosableArchive @JvmOverloads constructor(
    path: String,
    charset: String = "AUTO"
) : Archive(path, charset) {

    /**
     * Open handle that readItemBuffer reuses across calls; it stays open until closeCachedArchive.
     */
    private var cachedArchive: OpenArchive? = null

    private var password: String? = null
    private var brokenFlag: Boolean = false
    /**
     * Set once any listed entry is encrypted; openArchive never resets it to false.
     */
    private var hasEncryptedEntries = false
    /**
     * Replaced wholesale by each non-null listing, so lookups always see the latest read.
     */
    private var entriesByPath = ConcurrentHashMap<String, SZFile>()
    /**
     * Destination directories that existed before a password-protected extraction; cleanup after a
     * wrong password skips these.
     */
    private val directoriesToRemove = mutableSetOf<String>()

    init {
        LibraryInit.ensureInitialized()
        // password is still null here because its initializer runs before this block, so this
        // first listing only detects whether a password is needed.
        openArchive(path, password, listArchive = false, traverse = false)
    }

    /**
     * Deletes zero-length files in a first pass and new directories in a second. A
     * FileProviderException on one path is swallowed so the remaining paths are still handled.
     */
    private fun removeFailedExtractions(map: Map<String, ServerType>) {
        for ((path, state) in map) {
           try {
               if (state.isFile()) {
                   val size = FileProviderRouter.getFileSize(path)
                   if (size == 0L) {
                       FileProviderRouter.deleteItem(null, path)
                   }
               }
           }
           catch (fileProviderException: FileProviderException) {
           }
        }
        for ((path, state) in map) {
           try {
               if (state.isDirectory()) {
                   if (path !in directoriesToRemove) {
                       FileProviderRouter.deleteItem(null, path)
                   }
               }
           }
           catch (fileProviderException: FileProviderException) {
           }
        }
    }

    /**
     * Returns the callback's map of written output paths to their type; an empty map when files is
     * null.
     */
    private fun extractSelected(
        files: List<String>?, callback: ExtractCallback2,
        withFolderCreation: Boolean = true, customPath: String? = null
    ): Map<String, ServerType> {
        if (files == null) return emptyMap()

        val path = customPath ?: callback.outputPath
        // Requested paths that are not in the entry map are dropped silently.
        val targets = files.mapNotNull { entriesByPath[it] }
        val flatList = ArchiveTreeBuilder.flattenFiles(targets, includeFolders = true)
        val indices = flatList.map { it.index }.toIntArray()
        // Without folder creation the base directory is empty, so entries land directly in the
        // output path.
        val baseDir = if (!withFolderCreation) "" else (ArchiveTreeBuilder.sanitizeFileName(targets) ?: "")
        // Only the first extraction that lacks a password asks the callback. It also records
        // directories already present at the destination so a failed attempt does not delete them.
        if ((passwordRequired || hasEncryptedEntries) && password == null) {
            password = callback.password
            for (file in flatList) {
                if (file.isDir) {
                    // Example: absolutePath "/docs/a" with baseDir "docs" gives "/a", which
                    // File(path, "/a") places at path/a.
                    val relativePath = if (file.absolutePath.startsWith("/")) {
                        file.absolutePath.removePrefix("/$baseDir")
                    } else {
                        file.absolutePath.removePrefix(baseDir)
                    }
                    val fileOnDistPath = File(path, relativePath).absolutePath
                    if (FileProviderRouter.exists(fileOnDistPath)) {
                        directoriesToRemove.add(fileOnDistPath)
                    }
                }
            }
        }
        val sourceFile = ExtractBean(archiveName, path, password, !withFolderCreation)
        val tempCallback = ArchiveExtractCallback(callback, mCharsetName, password, path!!, baseDir)
        tempCallback.setOperationIndex(indices.size)
        tempCallback.setFileMap(entriesByPath)
        tempCallback.setCurrentPath(PathUtils3.normalizePath(archiveName))
        tempCallback.setSelectedPaths(flatList.map { it.path }.toSet())
        // The same callback object collects the entries written, which are returned or cleaned up
        // below.
        var inArchive = SzBindingApi.openInArchie(sourceFile, tempCallback)
        try {

        // Clearing the password makes the next call ask the callback again.
        if (tempCallback.isPasswordRequested && !passwordRequired || inArchive?.wrongPassword == true) {
            password = null

            val errorMessage = FMApplication.getInstance().resources.getString(R.string.wrong_password)
            throw IOException(errorMessage)
        }

        // copy places the items under baseDir, while extract writes them without it.
        val extractResult = if (withFolderCreation) {
            inArchive?.inArchive?.copy(indices, false, baseDir)
        } else {
            inArchive?.inArchive?.extract(indices, false)
        }

        // The code treats result 9, or a password request followed by a missing or non-zero
        // result, as a wrong password, and removes whatever was partly written.
        if ((extractResult != null && extractResult == 9) || (tempCallback.isPasswordRequested && (extractResult == null || extractResult != 0))) {
            password = null
            removeFailedExtractions(tempCallback.entries)
            throw IOException("WRONG PASSWORD")
        }

        // A damage flag alone is not enough; the handle's result code must also be non-zero.
        if (inArchive != null && inArchive.isBroke() && inArchive.resultCode != 0) {
            val errorMessage = FMApplication.getInstance().getString(R.string.archive_damaged)
            throw IOException(errorMessage);
        }
        // A missing result counts as a failure as well
        if (extractResult != 0 && extractResult != 255) {
            val errorMessage = FMApplication.getInstance().getString(R.string.extract_failed)
            throw IOException(errorMessage)
        }
        } finally {
            // Runs on every exit, including the thrown errors above, so the native handle is
            // always released.
            inArchive?.close()
        }

        return tempCallback.entries
    }

    /**
     * If the listing returns null, entries and flags keep their previous values.
     */
    private fun openArchive(path: String, password: String?, listArchive: Boolean, traverse: Boolean) {
        val archive: OpenArchive? = SzBindingApi.listArchiver(path, "", object : OpenCallback {
            override fun getDefaultEncoding(): String {
                return mCharsetName
            }

            // The native side calls this only when the archive needs a password, which is how
            // passwordRequired becomes true.
            override fun cryptoGetTextPassword(): String? {
                passwordRequired = true
                return password
            }

            // The progress and break hooks all return 0 and ignore their arguments.
            override fun openSetTotal(files: Long, bytes: Long): Long {
                return 0
            }

            override fun openSetCompleted(files: Long, bytes: Long): Long {
                return 0
            }

            override fun finished(): Long {
                return 0
            }

            override fun checkBreak(): Long {
                return 0
            }
        })

        if (archive != null) {
            archive.also {
                brokenFlag = archive.isBroke()
                it.archivePath = archiveName
                entriesByPath = ArchiveTreeBuilder.run { it.readArchive() }
                for ((_, file) in entriesByPath) {
                    if (file.encrypted) {
                        hasEncryptedEntries = true
                        break
                    }
                }
                if (traverse) {
                    ArchiveTreeBuilder.linkParentEntries(entriesByPath)
                }
                // The handle is closed before the damage check so it is not left open when that
                // check throws.
                it.close()
                // Only listings that ask for it (unlock and reopen) report damage; the
                // constructor's listing never throws here.
                if (brokenFlag && listArchive && it.resultCode != 0) {
                    throw IOException(FMApplication.getInstance().getString(R.string.archive_damaged))
                }
            }
        }
    }

    override fun setPassword(password: String?) {
        this.password = password
    }

    /**
     * The field is cleared before closing, so a later readItemBuffer opens a fresh handle.
     */
    fun closeCachedArchive() {
        val archive = cachedArchive
        cachedArchive = null
        archive?.close()
    }

    fun getPassword(): String? = password

    fun hasNoEntries(): Boolean {
        // Also true while a password is required, since entries may not be listable without one.
        return passwordRequired || entriesByPath.isEmpty()
    }

    override fun unlockWithPassword(password: String?): Boolean {
        this.password = password
        if (password != null) {
            openArchive(archiveName, this.password, true, false)
        }
        // True when no password is needed, or when one is needed and the listing found entries. A
        // null password skips relisting and only reads the current state.
        return (passwordRequired && !entriesByPath.isEmpty()) || !passwordRequired
    }

    override fun clearEntries() {
        entriesByPath.clear()
    }

    override fun extractFiles(sourceFiles: List<String>?, callback: ExtractCallback2) {
        extractSelected(sourceFiles, callback)
    }

    /**
     * Extracts the whole archive in one native call. The same prompt-once and existing-directory
     * rules as the selected-file path apply, using each entry's absolutePath under the output
     * path.
     */
    override fun extractAll(callback: ExtractCallback2) {
        val path = callback.outputPath
        if ((passwordRequired || hasEncryptedEntries) && password == null) {
            password = callback.password
            for ((_, value) in entriesByPath) {
                if (value.isDir) {
                    val fileOnDistPath = value.absolutePath
                    if (FileProviderRouter.exists(File(path, fileOnDistPath).absolutePath)) {
                        directoriesToRemove.add(File(path, fileOnDistPath).absolutePath)
                    }
                }
            }
        }
        val sevenZipFile = ExtractBean(archiveName, path, password, true)
        val tempCallback = ArchiveExtractCallback(callback,
            this.charset,
            password,
            path!!
        )
        tempCallback.setFileMap(entriesByPath)
        tempCallback.setCurrentPath(PathUtils3.normalizePath(archiveName))
        val perform = SzBindingApi.extract(sevenZipFile, tempCallback)
        // 9 is handled as a wrong password; 0 and 255 are both accepted as success.
        if (perform == 9) {
            password = null
            removeFailedExtractions(tempCallback.entries)
            throw IOException("WRONG PASSWORD")
        }
        else if (perform != 0 && perform != 255) {
            val errorMessage = FMApplication.getInstance().getString(R.string.extract_failed)
            throw IOException(errorMessage)
        }
    }

    /**
     * A null entry does nothing.
     */
    override fun extractEntry(entry: FPCompressFile?, callback: ExtractCallback2) {
        entry?.let {
            extractFiles(listOf(it.getAbsolutePath()), callback)
        }
    }

    /**
     * Extracts without a base folder into the callback's output path. Returns the first written
     * path as a File, or null when the entry is null or nothing was written.
     */
    override fun extractToFile(entry: FPCompressFile?, callback: ExtractCallback2): File? {
        entry?.let {
            val path = callback.outputPath
            val perform = extractSelected(listOf(it.getAbsolutePath()), callback, false, path)
            return if (perform.isNotEmpty()) File(perform.keys.first()) else null
        }
        return null
    }

    /**
     * Iterates live map values, in the map's own order rather than by path.
     */
    override fun iterator2(): Iterator<FPCompressFile?> {
        return entriesByPath.values.iterator()
    }

    override fun getInputStream(entryName: String?): InputStream? {
        return null
    }

    /**
     * Lazily opens one handle whose callback reads the password and charset at call time. A handle
     * whose open result is non-zero is closed and dropped so the next call retries; -1 is returned
     * while no handle is available.
     */
    override fun readItemBuffer(aef: FPCompressFile, buffer: ByteArray): Int {
        if (cachedArchive == null) {
            val singleEntry = ExtractBean(archiveName, null, password, false)
            val callback = object : SilentExtractCallback() {
                override fun cryptoGetTextPassword(): String? = getPassword()

                override fun getDefaultEncoding(): String? = getCharset()
            }
            cachedArchive = SzBindingApi.openInArchie(singleEntry, callback)
            if (cachedArchive != null && cachedArchive!!.resultCode != 0) {
                cachedArchive!!.close()
                cachedArchive = null
            }
        }
        return cachedArchive?.inArchive?.getItemBuffer(aef.index, buffer) ?: -1
    }

    override fun hasEntries(): Boolean = entriesByPath.isNotEmpty()

    /**
     * Unlike construction, this listing can throw for a damaged archive and links entries to their
     * parents.
     */
    override fun reopenArchive() {
        openArchive(archiveName, password, listArchive = true, traverse = true)
    }
}
