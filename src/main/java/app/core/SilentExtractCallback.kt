/*
 * No-op ExtractCallback that answers each extraction callback with 0 and ignores its arguments, so
 * subclasses can override only the events they need. messageError is the one exception: it defers
 * to the interface's default implementation.
 */
package app.core

import com.github.szbinding.ExtractCallback

open class SilentExtractCallback : ExtractCallback {
    override fun setTotal(total: Long) = 0L

    override fun setCompleted(completed: Long) = 0L

    override fun setPassword(password: String?) = 0L

    override fun beforeOpen(name: String?, isdir: Boolean) = 0L

    override fun openResult(name: String?, result: Long) = 0L

    override fun thereAreNoFiles() = 0L

    override fun setOperationResult(operationResult: Int, encrypted: Int) = 0L

    override fun openSetTotal(files: Long, bytes: Long) = 0L

    override fun openSetCompleted(files: Long, bytes: Long) = 0L

    override fun prepareOperation(filepath: String?, op: Int, isdir: Int) = 0L

    /**
     * Overwrite questions also receive 0. What that answer means is up to the code that calls the
     * callback.
     */
    override fun askOverwrite(
        existName: String?,
        existInfo: Long,
        inArchiveName: String?,
        inArchiveInfo: Long,
    ) = 0L

    override fun extractResult(result: Long) = 0L

    override fun reportExtractResult(opRes: Int, isEnc: Int, srcName: String?) = 0L

    override fun messageError(message: String?): Long = super.messageError(message)

    /**
     * Every poll gets the same 0, so this class never changes its answer while an extraction runs.
     */
    override fun checkBreak() = 0L

    override fun finished() = 0L

}
