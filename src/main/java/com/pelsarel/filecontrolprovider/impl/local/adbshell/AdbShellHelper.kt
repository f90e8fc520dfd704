package com.pelsarel.filecontrolprovider.impl.local.adbshell

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import app.core.AdbAuthListener
import app.core.AdbShellListener
import app.core.FileEntry2
import app.core.FileFilter2
import app.core.FileItem
import app.core.FileMetadata2
import app.core.IadbClient
import app.core.ServerType
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap
import com.pelsarel.filecontrolprovider.error.FileProviderException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Protected folders through the ADB helper app: its service is bound and handed to IadbClient;
 * once the helper grants permission, it runs UserService in its shell process, and every file
 * call below goes to that user service. The members follow the FileSystem contract that
 * AdbFileProvider forwards (copyFile copies or moves).
 */
object AdbShellHelper {
    /** The helper app (the one the guide links to) and the action its service is bound by. */
    const val HELPER_PACKAGE = "com.iadb.helper"
    const val ACTION_BIND = "com.iadb.server.action.BIND"

    private val listeners = CopyOnWriteArrayList<AdbShellListener>()
    private var authListener: AdbAuthListener? = null
    private var grantPending = false

    @Volatile
    private var userService: IUserService? = null

    @Volatile
    private var refused = false

    private val context: Context
        get() = FMApplication.getInstance()

    private val helperConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            if (binder == null) {
                listeners.forEach { it.onFailure() }
                return
            }
            IadbClient.setBinder(binder, context.packageName)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            IadbClient.setBinder(null, null)
        }
    }

    private val userConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            userService = IUserService.Stub.asInterface(binder)
            if (grantPending) {
                grantPending = false
                authListener?.onGranted()
            }
            listeners.forEach { it.onSuccess() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            userService = null
        }
    }

    init {
        IadbClient.addConnectedListener { onHelperConnected() }
        IadbClient.addDisconnectedListener { userService = null }
    }

    /**
     * The route serves from Android 11, where the protected folders are closed to the app.
     */
    @JvmStatic
    fun isAvailable(): Boolean = Build.VERSION.SDK_INT >= 30

    /**
     * The helper's service is connected, so its permission can be asked.
     */
    fun isShellMode(): Boolean = IadbClient.isBinderAlive()

    /**
     * The ADB route serves on this device, so a protected folder's task may ask for the helper
     * (the guide) or for its permission.
     */
    fun isServiceReady(): Boolean = isAvailable()

    /**
     * The user refused the helper's permission.
     */
    fun isBlocked(): Boolean = refused

    fun addListener(listener: AdbShellListener) {
        listeners.add(listener)
    }

    fun setListener(listener: AdbAuthListener) {
        authListener = listener
    }

    /**
     * Binds the helper's service; once it has answered the handshake, the user service is started
     * (after asking permission when the helper hasn't given it yet). The listeners hear the end.
     */
    fun startListening() {
        if (userService != null) {
            listeners.forEach { it.onSuccess() }
            return
        }
        if (IadbClient.isBinderAlive()) {
            onHelperConnected()
            return
        }
        val intent = Intent(ACTION_BIND).setPackage(HELPER_PACKAGE)
        val bound = try {
            context.bindService(intent, helperConnection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        if (!bound) {
            listeners.forEach { it.onFailure() }
        }
    }

    private fun onHelperConnected() {
        if (IadbClient.hasPermission()) {
            bindUserService()
            return
        }
        listeners.forEach { it.onPending() }
        if (IadbClient.requestPermission() == 0) {
            refused = false
            bindUserService()
        } else {
            refused = true
            listeners.forEach { it.onFailure() }
        }
    }

    /**
     * Asks the helper's permission; the listener set by setListener hears the answer, a grant
     * once the user service runs.
     */
    fun requestPermission() {
        val granted = try {
            IadbClient.requestPermission() == 0
        } catch (e: RuntimeException) {
            false
        }
        refused = !granted
        if (!granted) {
            authListener?.onRefused()
        } else if (userService != null) {
            authListener?.onGranted()
        } else {
            grantPending = true
            bindUserService()
        }
    }

    private fun bindUserService() {
        val options = IadbClient.ConnectOptions(ComponentName(context, UserService::class.java))
            .setProcessNameSuffix("adb")
            .setDaemon(false)
            .setVersionCode(1)
        IadbClient.bindService(options, userConnection)
    }

    private fun service(): IUserService =
        userService ?: throw AdbNotReadyException("adb shell service not ready")

    @Throws(AdbException::class)
    fun exists(path: String): Boolean = service().exists(path)

    fun isAccessible(path: String): Boolean = userService?.canRead(path) ?: false

    /**
     * The folder's entries as AdbFiles, with their child counts when the params ask for
     * "countChildren"; empty when the folder can't be listed.
     */
    fun listFiles(path: String, filter: FileFilter2?, params: TypeValueMap?): List<FileItem> {
        val result = ArrayList<FileItem>()
        val infos = userService?.listFile(path) ?: return result
        val countChildren = params != null && params.containsKey("countChildren") && params.getBoolean("countChildren")
        for (info in infos.list) {
            if (!info.isValid) {
                continue
            }
            val file = toAdbFile(info, countChildren)
            if (filter == null || filter.accept(file)) {
                result.add(file)
            }
        }
        return result
    }

    private fun toAdbFile(info: FileInfo, countChildren: Boolean): AdbFile {
        val kind = if (info.isDirectory) ServerType.FOLDER else ServerType.FILE
        val file = AdbFile.create(info.path, info.name, if (info.isDirectory) 0 else info.size,
            info.lastModifiedTime, info.accessTime, kind, countChildren && info.isDirectory)
        file.setCanRead(info.isReadable)
        file.setCanWrite(info.isWritable)
        return file
    }

    fun getItem(path: String): FileEntry2? {
        val info = userService?.getFileInfo(path) ?: return null
        return if (info.isValid) toAdbFile(info, false) else null
    }

    /**
     * The details of a file or folder, without counting a folder's entries.
     */
    fun getFile(path: String): FileMetadata2? {
        val info = userService?.getFileInfo(path) ?: return null
        if (!info.isValid) {
            return null
        }
        val metadata = FileMetadata2(path)
        metadata.isDirectory = info.isDirectory
        metadata.typeName = "File"
        metadata.size = info.size
        metadata.lastModified = info.lastModifiedTime
        metadata.canRead = info.isReadable
        metadata.canWrite = info.isWritable
        metadata.isHidden = info.name.startsWith(".")
        return metadata
    }

    /**
     * The details with a folder's direct subfolders and files counted.
     */
    fun getMetadata(path: String): FileMetadata2? = userService?.getMetadata(path)

    fun getLength(path: String): Long {
        val service = userService ?: return -1L
        return if (service.exists(path) && !service.isDirectory(path)) service.getSize(path) else -1L
    }

    /**
     * Makes a folder (with its parents) when directory is true, else an empty file.
     */
    fun create(path: String, directory: Boolean): Boolean {
        val service = userService ?: return false
        return if (directory) service.makeDirectory(path) else service.createFile(path)
    }

    /**
     * Deletes the file or empty folder.
     */
    fun delete(path: String): Boolean = userService?.deleteFile(path) ?: false

    fun copyFile(src: String, dest: String, move: Boolean): Boolean =
        userService?.copyFile(src, dest, move) ?: false

    /**
     * True for an existing folder.
     */
    fun isDirectory(path: String): Boolean = userService?.isDirectory(path) ?: false

    fun openDescriptor(path: String): ParcelFileDescriptor? =
        userService?.openFile(path, ParcelFileDescriptor.MODE_READ_ONLY)

    @Throws(FileProviderException::class)
    fun openInput(path: String, offset: Long): InputStream {
        val pfd = openDescriptor(path) ?: throw FileProviderException("cannot open $path")
        val input = ParcelFileDescriptor.AutoCloseInputStream(pfd)
        if (offset > 0) {
            input.skip(offset)
        }
        return input
    }

    @Throws(FileProviderException::class)
    fun openOutput(path: String): OutputStream {
        val mode = ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or
                ParcelFileDescriptor.MODE_TRUNCATE
        val pfd = service().openFile(path, mode) ?: throw FileProviderException("cannot open $path")
        return ParcelFileDescriptor.AutoCloseOutputStream(pfd)
    }
}
