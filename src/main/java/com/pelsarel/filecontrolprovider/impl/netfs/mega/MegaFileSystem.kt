package com.pelsarel.filecontrolprovider.impl.netfs.mega

import app.core.CloudStorage
import app.core.DiskFile
import app.core.FileFilter2
import app.core.FileItem
import app.core.FileSource
import app.core.UrlPathUtils
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap
import app.core.PathUtils4
import app.core.RefreshCallback
import com.pelsarel.filecontrolmanager.utils.execption.DriveException
import com.pelsarel.filecontrolprovider.error.FileProviderException
import kotlinx.coroutines.runBlocking
import nz.mega.sdk.MegaNode
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Every remote call is wrapped in runBlocking, so each method blocks the calling thread until the
 * drive helper finishes.
 */
class MegaFileSystem: CloudStorage, FileSource {
    val driveHelper = MegaDriveHelper()

    // The mega:// scheme for the file provider: "mega://user:password@mega.nz/path", signed in
    // with the path's account before each call; a failed sign-in fails the call.
    private fun signedIn(url: String): String {
        if (!runBlocking { driveHelper.login(UrlPathUtils.getUsername(url), UrlPathUtils.getPassword(url)) }) {
            throw FileProviderException("login failed")
        }
        return UrlPathUtils.getPath(url)
    }
    override fun listFiles(folder: FileItem, filter: FileFilter2?, params: TypeValueMap?): List<FileItem> {
        val url = folder.path
        return listFiles(UrlPathUtils.getUsername(url), UrlPathUtils.getPassword(url), signedIn(url), false,
            object : RefreshCallback {}, HashMap()).values.map { it.toItem(UrlPathUtils.getServerRoot(url)) }
    }
    override fun openInputStream(path: String): InputStream = openInputStream(null, null, signedIn(path), 0)
    override fun openOutputStreamAppend(path: String, append: Boolean): OutputStream =
        openOutputStream(null, null, signedIn(path), 0, append)
    override fun exists(path: String): Boolean = driveHelper.exists(signedIn(path))
    override fun deleteFile(path: String): Boolean = runBlocking { driveHelper.delete(signedIn(path)) }
    override fun canWrite(path: String): Boolean = true

    override fun addServer(
        user:String,
        passwd:String
    ):Boolean{
        val r = runBlocking {
            driveHelper.login(user, passwd)
        }
        // The current user is recorded only after a successful login, so a failed attempt leaves
        // the earlier user in place.
        if(r){
            driveHelper.setCurrentUser(user)
        }
        return r
    }
    override fun delServer(user:String, passwd:String){
        runBlocking {
            driveHelper.logout(user)
        }
    }
    override fun isFolder(username:String?, passwd:String?, path: String?): Boolean {
        // A path with no node throws DriveException instead of returning false.
        return driveHelper.getMegaApi().getNodeByPath(path)?.isFolder?:throw DriveException("file not found", DriveException.ERROR.ERR_OPERATION_NOT_SUPPORT)
    }
    override fun isReadOnly(): Boolean {
        return false
    }
    override fun exists(user:String, passwd:String, path:String, isFolder:Boolean):Boolean{
        return driveHelper.exists(path)
    }
    override fun getLeftSpaceSize(user:String, passwd:String, path:String):Long{
        // make sure the account is logged in before asking for the free space; 0 when it is not
        val loggedIn = runBlocking {
            driveHelper.login(user, passwd)
        }
        if(!loggedIn) return 0
        return runBlocking {
            driveHelper.getFreeSpace()
        }
    }
    override fun openInputStream(username:String?, passwd:String?, path:String, offset:Long): InputStream {
        return driveHelper.openInputStream(path, offset)
    }
    override fun openOutputStream(username:String?, passwd:String?, path:String, offset:Long, append:Boolean):OutputStream{
        return driveHelper.openOutputStream(path, offset, append)
    }
    override fun createFile(user:String, passwd:String, path:String, isFolder:Boolean): Boolean {
        val fileName = PathUtils4.getFileName(path)
        val parentPath = PathUtils4.getParentPath(path)
        // If PathUtils4 returns null for the name or the parent, the !! throws
        // NullPointerException before any remote call.
        return if (isFolder){
            runBlocking {
                driveHelper.createFolder(fileName!!, parentPath!!)
            }
        }else{
            runBlocking {
                driveHelper.createFile(fileName!!, parentPath!!)
            }
        }
    }
    override fun moveFile(username:String?, passwd:String?, src:String, dest:String): Boolean {
        return runBlocking {
            driveHelper.move(src, PathUtils4.getParentPath(dest), PathUtils4.getFileName(dest))
        }
    }
    override fun copyFile(username:String?, passwd:String?, src:String, dest:String): Boolean {
        return runBlocking{
            driveHelper.copy(src, PathUtils4.getParentPath(dest), PathUtils4.getFileName(dest))
        }
    }
    override fun deleteFile(user:String, passwd:String, path:String):Boolean{
        return runBlocking {
            driveHelper.delete(path)
        }
    }
    override fun renameFile(username:String?, passwd:String?, src:String, dest:String):Boolean {
        return runBlocking {
            // Only the last segment of dest is used, so a different parent in dest does not move
            // the node.
            driveHelper.rename(src, PathUtils4.getFileName(dest))
        }
    }
    override fun getFile(username:String?, passwd:String?, path:String, withChildren:Boolean): DiskFile {
        return driveHelper.getFile(path, withChildren)
    }
    override fun listFiles(
        user: String,
        passwd: String,
        path: String,
        withChildren:Boolean,
        refreshCallback: RefreshCallback,
        options: HashMap<String, Any>
    ): Map<String, DiskFile> {
        // LinkedHashMap keeps the order of getChildren, and because entries are keyed by name, a
        // later child with the same name replaces the earlier one.
        val r = LinkedHashMap<String, DiskFile>()
        // If login or node fetching fails, an empty map is returned rather than an error.
        if(runBlocking { driveHelper.login(user, passwd) }){
            if(runBlocking { driveHelper.fetchNodes() }){
                // If getChildren returns null, the !! throws NullPointerException.
                for(x in driveHelper.getMegaApi().getChildren(driveHelper.getMegaApi().getNodeByPath(path))!!){
                    val f = DiskFile()
                    f.apply {
                        name = x.name
                        this.path = driveHelper.getMegaApi().getNodePath(x)
                        directory = x.isFolder
                        size = x.size
                        modified = x.modificationTime
                        created = x.creationTime
                    }
                    r[x.name] = f
                }
            }
        }
        return r
    }
    override fun createShare(username:String?, token:String?, path:String, attr:HashMap<String, Any>?):String {
        return runBlocking {
            driveHelper.createShare(path)
        }
    }
    override fun removeShare(username:String?, token:String?, path:String, attr:HashMap<String, Any>?) = runBlocking {
        driveHelper.removeShare(path)
    }
    override fun setPaths(path:String, privatePath:String){
        driveHelper.setPath(path)
        driveHelper.setPrivatePath(privatePath)
    }
    override fun getThumbnail(username:String, passwd:String, path:String): InputStream? {
        val thumb = runBlocking {
            driveHelper.getThumbnailPath(path)
        }
        return if(File(thumb).exists()){
            FileInputStream(thumb)
        }else null
    }
    override fun getUserToken(): String {
        TODO()
    }
    override fun getUserByToken(usertoken: String): String {
        TODO()
    }

}
