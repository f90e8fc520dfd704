package com.pelsarel.filecontrolprovider.impl.netfs.mega

import app.core.DiskFile
import app.core.PathHelper
import app.core.PathUtils4
import com.pelsarel.filecontrolmanager.utils.execption.DriveException
import kotlinx.coroutines.suspendCancellableCoroutine
import nz.mega.sdk.MegaApiJava
import nz.mega.sdk.MegaCancelToken
import nz.mega.sdk.MegaError
import nz.mega.sdk.MegaNode
import nz.mega.sdk.MegaRequest
import nz.mega.sdk.MegaRequestListenerInterface
import nz.mega.sdk.MegaTransfer
import nz.mega.sdk.MegaTransferListenerInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.resume

/**
 * The MEGA SDK's calls for MegaFileSystem: the SDK answers through listeners, and the suspend
 * functions here wait for that answer. Transfers go through files in the private (cache) folder.
 */
class MegaDriveHelper {
    private var path: String? = null
    private var privatePath: String? = null
    private var currentUser: String? = null
    private var megaApi: MegaApiJava? = null

    fun getMegaApi(): MegaApiJava {
        return megaApi ?: MegaApiJava(appKey, path ?: PathHelper.getDataDir()).also { megaApi = it }
    }

    fun setPath(path: String) {
        this.path = path
    }

    fun setPrivatePath(privatePath: String) {
        this.privatePath = privatePath
    }

    fun setCurrentUser(user: String) {
        currentUser = user
    }

    private fun cacheDir(): File {
        return File(privatePath ?: File(PathHelper.getCacheDir(), "mega").path).also { it.mkdirs() }
    }

    private fun node(path: String): MegaNode? = getMegaApi().getNodeByPath(path)

    private suspend fun request(call: (MegaRequestListenerInterface) -> Unit): MegaRequest? =
        suspendCancellableCoroutine { cont ->
            call(object : MegaRequestListenerInterface {
                override fun onRequestStart(api: MegaApiJava, request: MegaRequest) {}
                override fun onRequestUpdate(api: MegaApiJava, request: MegaRequest) {}
                override fun onRequestTemporaryError(api: MegaApiJava, request: MegaRequest, e: MegaError) {}
                override fun onRequestFinish(api: MegaApiJava, request: MegaRequest, e: MegaError) {
                    cont.resume(if (e.errorCode == MegaError.API_OK) request else null)
                }
            })
        }

    private open class TransferListener : MegaTransferListenerInterface {
        override fun onTransferStart(api: MegaApiJava, transfer: MegaTransfer) {}
        override fun onTransferFinish(api: MegaApiJava, transfer: MegaTransfer, e: MegaError) {}
        override fun onTransferUpdate(api: MegaApiJava, transfer: MegaTransfer) {}
        override fun onTransferTemporaryError(api: MegaApiJava, transfer: MegaTransfer, e: MegaError) {}
        override fun onTransferData(api: MegaApiJava, transfer: MegaTransfer, buffer: ByteArray): Boolean = true
    }

    suspend fun login(user: String, passwd: String): Boolean {
        if (user == currentUser && getMegaApi().isLoggedIn() != 0) {
            return true
        }
        // The account signed in is recorded, so a later call for another account signs in again.
        return (request { getMegaApi().login(user, passwd, it) } != null).also { if (it) currentUser = user }
    }

    suspend fun logout(user: String) {
        request { getMegaApi().logout(it) }
        if (user == currentUser) {
            currentUser = null
        }
    }

    suspend fun fetchNodes(): Boolean = request { getMegaApi().fetchNodes(it) } != null

    suspend fun getFreeSpace(): Long {
        val details = request { getMegaApi().getAccountDetails(it) }?.megaAccountDetails ?: return 0
        return details.storageMax - details.storageUsed
    }

    fun exists(path: String): Boolean = node(path) != null

    suspend fun createFolder(name: String, parentPath: String): Boolean {
        val parent = node(parentPath) ?: return false
        return request { getMegaApi().createFolder(name, parent, it) } != null
    }

    suspend fun createFile(name: String, parentPath: String): Boolean {
        val parent = node(parentPath) ?: return false
        val local = File(cacheDir(), "new_" + System.nanoTime())
        local.createNewFile()
        return suspendCancellableCoroutine { cont ->
            getMegaApi().startUpload(local.path, parent, name, local.lastModified() / 1000, null, true, false, null,
                object : TransferListener() {
                    override fun onTransferFinish(api: MegaApiJava, transfer: MegaTransfer, e: MegaError) {
                        local.delete()
                        cont.resume(e.errorCode == MegaError.API_OK)
                    }
                })
        }
    }

    suspend fun move(src: String, toFolder: String?, newName: String): Boolean {
        val node = node(src) ?: return false
        val parent = toFolder?.let { node(it) } ?: return false
        return request { getMegaApi().moveNode(node, parent, newName, it) } != null
    }

    suspend fun copy(src: String, toFolder: String?, newName: String): Boolean {
        val node = node(src) ?: return false
        val parent = toFolder?.let { node(it) } ?: return false
        return request { getMegaApi().copyNode(node, parent, newName, it) } != null
    }

    suspend fun delete(path: String): Boolean {
        val node = node(path) ?: return false
        return request { getMegaApi().remove(node, it) } != null
    }

    suspend fun rename(src: String, newName: String?): Boolean {
        val node = node(src) ?: return false
        return newName != null && request { getMegaApi().renameNode(node, newName, it) } != null
    }

    /** The public link, or "" when the node could not be exported. */
    suspend fun createShare(path: String): String {
        val node = node(path) ?: return ""
        return request { getMegaApi().exportNode(node, it) }?.link ?: ""
    }

    suspend fun removeShare(path: String): Boolean {
        val node = node(path) ?: return false
        return request { getMegaApi().disableExport(node, it) } != null
    }

    /** The local file the thumbnail is fetched into; it is missing when the fetch failed. */
    suspend fun getThumbnailPath(path: String): String {
        val thumb = File(cacheDir(), "thumb_" + Integer.toHexString(path.hashCode()))
        thumb.delete()
        node(path)?.let { node -> request { getMegaApi().getThumbnail(node, thumb.path, it) } }
        return thumb.path
    }

    fun getFile(path: String, withChildren: Boolean): DiskFile {
        val node = node(path) ?: throw DriveException("file not found", DriveException.ERROR.ERR_OPERATION_NOT_SUPPORT)
        return DiskFile().apply {
            name = node.name
            this.path = getMegaApi().getNodePath(node)
            directory = node.isFolder
            size = node.size
            modified = node.modificationTime
            created = node.creationTime
        }
    }

    /**
     * Downloads the file into the cache folder; the stream's reads wait until the download is over.
     */
    fun openInputStream(path: String, offset: Long): InputStream {
        val node = node(path) ?: throw FileNotFoundException(path)
        val local = File(cacheDir(), "dl_" + System.nanoTime())
        val stream = CachedFileInputStream()
        val token = MegaCancelToken.createInstance()
        stream.setCancelToken(token)
        getMegaApi().startDownload(node, local.path, null, null, false, token, object : TransferListener() {
            override fun onTransferFinish(api: MegaApiJava, transfer: MegaTransfer, e: MegaError) {
                var file: FileInputStream? = null
                if (e.errorCode == MegaError.API_OK) {
                    file = FileInputStream(local)
                    file.skip(offset)
                }
                local.delete()
                stream.markCached(file)
            }
        })
        return stream
    }

    /**
     * Bytes go to a file in the cache folder; closing the stream uploads it to path and waits.
     * MEGA has no append, so an append first copies path's present content into the file.
     */
    fun openOutputStream(path: String, offset: Long, append: Boolean): OutputStream {
        val name = PathUtils4.getFileName(path)
        val parent = PathUtils4.getParentPath(path)?.let { node(it) } ?: throw FileNotFoundException(path)
        val local = File(cacheDir(), "ul_" + System.nanoTime())
        val stream = CachedFileOutputStream(local.path)
        if (append && exists(path)) openInputStream(path, 0).use { it.copyTo(stream) }
        val token = MegaCancelToken.createInstance()
        stream.setCancelToken(token)
        stream.setCompletionTask {
            getMegaApi().startUpload(local.path, parent, name, local.lastModified() / 1000, null, true, false, token,
                object : TransferListener() {
                    override fun onTransferUpdate(api: MegaApiJava, transfer: MegaTransfer) {
                        stream.reportProgress(transfer.transferredBytes, transfer.speed, transfer.totalBytes)
                    }

                    override fun onTransferFinish(api: MegaApiJava, transfer: MegaTransfer, e: MegaError) {
                        local.delete()
                        stream.markFinished(e.errorCode == MegaError.API_OK)
                    }
                })
        }
        return stream
    }

    companion object {
        /** The app key the SDK is opened with, a setting of the build. */
        @JvmStatic
        var appKey: String = ""
    }
}
