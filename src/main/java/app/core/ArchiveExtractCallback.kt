/*
 * Bridges a native ExtractCallback to an ExtractCallback2 listener during archive extraction. The
 * setters for current path, operation index, selected paths and file map should be called before
 * extraction starts, because prepareOperation and setTotal read those fields. prepareOperation
 * records each entry prepared with result 0 in entries and forwards entry starts to the listener,
 * filtered by the selected paths. setTotal and setCompleted forward progress. Cancellation is read
 * from callback.isCancel in checkBreak, prepareOperation and setCompleted.
 */
package app.core

import com.pelsarel.compress.archive.sevenzipnew.SZFile
import com.github.szbinding.ExtractCallback
import java.io.File
import java.util.concurrent.ConcurrentHashMap

open class ArchiveExtractCallback(
    private val callback: ExtractCallback2,
    private val encoding: String = "",
    private val password: String?,
    private val outputPath: String,
    private val prefixPath: String = ""
) : ExtractCallback {
    /**
     * Becomes true on the first cryptoGetTextPassword call and is never reset.
     */
    var isPasswordRequested = false
        private set

    /**
     * Sent to updateTotal by setTotal; prepareOperation replaces it with opModel when opResult is
     * 259.
     */
    private var operationIndex = 0
    /**
     * Holds the last setTotal value, which prepareOperation sends again when opResult is 259.
     */
    private var totalSize: Long = 0
    /**
     * When null, every entry is reported to onEntryStart; otherwise only listed paths are
     * reported, matched with a leading slash.
     */
    private var selectedPaths: Set<String>? = null
    private var currentPath: String? = ""
    /**
     * Looked up by entry path to give onEntryStart a size; a missing path reports 0.
     */
    private var fileMap: Map<String, SZFile> = ConcurrentHashMap()
    val entries: MutableMap<String, ServerType> = ConcurrentHashMap()

    /**
     * Returns 4 when the listener says p0 should be renamed, otherwise 2.
     */
    override fun askOverwrite(p0: String?, p1: Long, p2: String?, p3: Long): Long = if (callback.shouldRename(p0)) 4 else 2

    override fun beforeOpen(p0: String?, p1: Boolean): Long = 0

    fun setCurrentPath(currentPath: String?) {
        this.currentPath = currentPath
    }

    /**
     * Returns -1 once the listener reports cancellation, otherwise 0.
     */
    override fun checkBreak(): Long = if (callback.isCancel) -1 else 0

    override fun cryptoGetTextPassword(): String? {
        isPasswordRequested = true
        return password
    }

    fun setOperationIndex(index: Int) {
        this.operationIndex = index
    }

    fun setSelectedPaths(selectedPaths: Set<String>?) {
        this.selectedPaths = selectedPaths
    }

    override fun extractResult(p0: Long): Long = 0

    fun setFileMap(fileMap: Map<String, SZFile>) {
        this.fileMap = fileMap
    }

    override fun finished(): Long = 0

    override fun getDefaultEncoding(): String? = encoding

    override fun messageError(p0: String?): Long = super.messageError(p0)

    override fun openResult(p0: String?, p1: Long): Long = 0

    override fun openSetCompleted(p0: Long, p1: Long): Long = 0

    override fun openSetTotal(p0: Long, p1: Long): Long = 0

    /**
     * opResult 258 returns 258 at once and skips all reporting. With 259, opModel becomes the
     * operation index and the stored total is sent again. Any other result may record and report
     * the entry. For example, with selectedPaths {"/a/b.txt"}, the path "a/b.txt" matches through
     * the added slash, while "/c" is skipped. Returns 1 if cancelled, else 0.
     */
    override fun prepareOperation(path: String?, opModel: Int, opResult: Int): Long {
        if (opResult == 258) {
            return 258
        }

        if (opResult == 259) {
            operationIndex = opModel
            callback.updateTotal(currentPath, totalSize, opModel)
        } else {
            if (path != null && opResult == 0) {
                // The key is the absolute form of outputPath joined with path minus prefixPath;
                // prefix "x/" and path "x/a" give outputPath/a. opModel 0 is stored as FILE and
                // any other value as FOLDER.
                entries[
                    File(outputPath, path.removePrefix(prefixPath)).absolutePath
                ] = if (opModel == 0) ServerType.FILE else ServerType.FOLDER
            }
            if (selectedPaths == null) {
                callback.onEntryStart(path, fileMap[path]?.size ?: 0)
            } else if (path?.startsWith('/') == true) {
                if (selectedPaths?.contains(path) == true) {
                    callback.onEntryStart(path, fileMap[path]?.size ?: 0)
                }
            } else {
                if (selectedPaths!!.contains("/$path")) {
                    callback.onEntryStart(path, fileMap[path]?.size ?: 0)
                }
            }
        }

        return if (callback.isCancel) 1 else 0
    }

    override fun reportExtractResult(p0: Int, p1: Int, p2: String?): Long = 0

    /**
     * Forwards progress to the listener; returns 1 when cancelled, else 0.
     */
    override fun setCompleted(value: Long): Long {
        callback.setCompleted(value)
        return if (callback.isCancel) 1 else 0
    }

    override fun setOperationResult(p0: Int, p1: Int): Long {
        return 0
    }

    override fun setPassword(p0: String?): Long = 0

    /**
     * Stores the total so prepareOperation can send it again, then reports it with the current
     * path and operation index.
     */
    override fun setTotal(value: Long): Long {
        totalSize = value
        callback.updateTotal(currentPath, value, operationIndex)
        return 0
    }

    override fun thereAreNoFiles(): Long = 0

}
