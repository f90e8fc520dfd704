/*
 * Binder service behind IUserService that performs file operations with java.io.File and
 * android.system.Os inside its own process. A null path gives false, null or zero, and for
 * getFileInfo an empty FileInfo. moveFile first tries a rename and falls back to copy-then-delete,
 * and copyFile with deleteAfterCopy is routed to moveFile. listFile and getFileInfo share
 * buildFileInfo, which fills a FileInfo from a stat call.
 */
package com.pelsarel.filecontrolprovider.impl.local.adbshell

import android.content.Context
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.util.Log
import androidx.annotation.Keep
import app.core.FileInfoList
import app.core.FileMetadata2
import java.io.File
import java.io.FileNotFoundException
import java.util.Random
import kotlin.system.exitProcess

/**
 * 通过 AIDL 对外提供文件操作的服务实现。
 */
class UserService : IUserService.Stub {

    constructor()

    @Keep
    constructor(context: Context) : this() {
        Log.i("UserService", "constructor with Context: context=$context")
    }

    override fun release() {
        destroy()
    }

    override fun destroy() {
        Log.i("UserService", "destroy")
        // exitProcess ends the whole hosting process, not just this binder object; release reaches
        // here too.
        exitProcess(0)
    }

    override fun exists(path: String?): Boolean {
        if (path == null) return false
        return File(path).exists()
    }

    override fun getSize(path: String?): Long {
        if (path == null) return 0
        // Os.stat throws ErrnoException for a missing path; that case returns 0.
        val stat = try { Os.stat(path) } catch (e: ErrnoException) { return 0 }
        return stat?.st_size ?: 0L
    }

    override fun isDirectory(path: String?): Boolean {
        if (path == null) return false
        val file = File(path)
        if (!file.exists()) return false
        return file.isDirectory
    }

    override fun getMetadata(folderPath: String?): FileMetadata2? {
        if (folderPath == null) return null
        val folder = File(folderPath)
        if (!folder.exists()) {
            return null
        }

        val info = FileMetadata2(folderPath)
        info.isDirectory = folder.isDirectory
        info.typeName = if (info.isDirectory) "Folder" else "File"
        // For a folder this is File.length of the directory entry itself, not the total of its
        // contents.
        info.size = folder.length()
        info.lastModified = folder.lastModified()
        info.canRead = folder.canRead()
        info.canWrite = folder.canWrite()
        info.isHidden = folder.isHidden

        // 检查包含的文件和文件夹
        val contents = folder.listFiles()
        // listFiles returns null for a regular file or an unreadable folder, leaving both counts
        // at their starting values.
        contents?.forEach { item ->
            if (item.isDirectory) {
                info.folderCount++
            } else {
                info.fileCount++
            }
        }

        return info
    }

    override fun canRead(path: String?): Boolean {
        if (path == null) return false
        return File(path).canRead()
    }

    override fun canWrite(path: String?): Boolean {
        if (path == null) return false
        return File(path).canWrite()
    }

    override fun isHidden(path: String?): Boolean {
        if (path == null) return false
        return File(path).isHidden
    }

    /**
     * Copies a file, or a folder with its contents, over any existing target; with
     * deleteAfterCopy it is a move.
     */
    override fun copyFile(from: String?, to: String?, deleteAfterCopy: Boolean): Boolean {
        // A move requested through copyFile always replaces an existing target.
        if (deleteAfterCopy) return moveFile(from, to, true)
        if (from == null || to == null || !exists(from)) return false
        val source = File(from)
        return try {
            if (source.isDirectory) {
                source.copyRecursively(File(to), true)
            } else {
                source.copyTo(File(to), true)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    override fun getFileInfo(path: String?): FileInfo? {
        val info = FileInfo()
        if (path == null) {
            return info // 返回一个 [isValid] 为 false 的对象
        }
        return buildFileInfoFromPath(path)
    }

    override fun moveFile(src: String?, dest: String?, replace: Boolean): Boolean {
        if (!exists(src)) {
            return false // 源文件不存在
        }

        val target = File(dest ?: return false)
        val source = File(src ?: return false)

        var result = try {
            // A missing target or replace=true allows a plain rename; if the rename returns false,
            // the copy fallback below runs.
            if (!target.exists() || replace) {
                // 如果目标文件不存在或需要覆盖，直接重命名文件。
                source.renameTo(target)
            } else {
                // Here the target exists and replace is false, so only a case-only rename goes
                // ahead. For example, src /a/Foo and dest /a/foo: Foo is first renamed to /a/foo
                // plus a random int, such as /a/foo-42, and then to /a/foo.
                if (dest != src && dest.equals(
                        src,
                        ignoreCase = true
                    )
                ) { // 路径仅大小写不同时，先重命名为临时文件，再重命名为目标文件。
                    val similarTarget = File(dest + Random().nextInt())

                    if (source.renameTo(similarTarget) && similarTarget.renameTo(target)) {
                        true
                    } else {
                        false
                    }
                } else {
                    // Any other existing target without replace ends the move here and skips the
                    // copy fallback.
                    return false
                }
            }
        } catch (e: Exception) {
            false
        }

        // After a failed rename, the source is copied and is deleted only when the copy succeeds.
        // When the target exists and replace is false, copyTo and copyRecursively throw, and the
        // catch returns false.
        if (!result) { // 尝试复制到目标并删除源
            result = try {
                if (source.isDirectory) {
                    val r = source.copyRecursively(target, replace)
                    if (r) {
                        source.deleteRecursively()
                    }
                    r
                } else {
                    val copied = source.copyTo(target, replace)
                    // A single file counts as moved only when the copy's length matches the
                    // source's; otherwise the source is kept and false is returned.
                    if (copied.length() == source.length()) {
                        source.delete()
                        true
                    } else {
                        false
                    }
                }
            } catch (e: Exception) {
                false
            }
        }

        return result
    }

    override fun deleteFile(file: String?): Boolean {
        if (file == null) {
            return false
        }
        if (!exists(file)) {
            return true
        }
        // File.delete removes only files and empty directories, so a non-empty folder returns
        // false; a path that is already gone counts as deleted above.
        return File(file).delete()
    }

    override fun makeDirectory(dir: String?): Boolean {
        if (dir == null) {
            return false
        }
        val file = File(dir)
        // An existing path returns true even when it is a regular file.
        return if (file.exists()) {
            true
        } else {
            file.mkdirs()
        }
    }

    override fun createFile(file: String?): Boolean {
        if (file == null) {
            return false
        }

        // Missing parent directories are created first. The result of mkdirs is not checked, and
        // createNewFile returns false if the file already exists.
        val targetDir = File(file).parentFile
        if (targetDir != null && !targetDir.exists()) {
            targetDir.mkdirs()
        }

        return File(file).createNewFile()
    }

    override fun openFile(path: String?, mode: Int): ParcelFileDescriptor? {
        if (path == null) {
            return null
        }
        return try {
            // mode takes ParcelFileDescriptor MODE_ flags; a missing or unopenable file gives
            // null.
            ParcelFileDescriptor.open(File(path), mode)
        } catch (e: FileNotFoundException) {
            null
        }
    }

    override fun listFile(dir: String?): FileInfoList<FileInfo>? {
        val r = arrayListOf<FileInfo>()
        // A null, missing or non-directory path returns null, and so does any exception. An
        // unreadable directory gives an empty list, and entries whose stat fails are left out.
        if (dir == null) {
            return null
        }

        try {
            val folder = File(dir)
            if (!folder.exists()) {
                return null
            }

            if (!folder.isDirectory) {
                return null
            }

            val contents = folder.listFiles()

            if (contents == null) {
                return FileInfoList(r)
            }

            contents.forEach { file ->
                buildFileInfo(file)?.let { r.add(it) }
            }

            return FileInfoList(r)
        } catch (e: Exception) {
            return null
        }
    }

    private fun buildFileInfo(file: File): FileInfo? {
        try {
            val fileInfo = FileInfo()
            // Os.stat follows symbolic links, so a link reports its target's type, size and times.
            val stat = Os.stat(file.absolutePath)

            if (stat != null) {
                fileInfo.path = file.absolutePath
                fileInfo.isDirectory = OsConstants.S_ISDIR(stat.st_mode)
                fileInfo.name = file.name
                fileInfo.size = stat.st_size
                // stat times are whole seconds; multiplying by 1000 gives milliseconds, so 5 s
                // becomes 5000.
                fileInfo.changeTime = stat.st_ctime * 1000L
                fileInfo.lastModifiedTime = stat.st_mtime * 1000L
                fileInfo.accessTime = stat.st_atime * 1000L
                fileInfo.isReadable = file.canRead()
                fileInfo.isWritable = file.canWrite()
                fileInfo.isValid = true
            }
            return fileInfo
        } catch (e: Exception) {
            return null
        }
    }

    private fun buildFileInfoFromPath(path: String): FileInfo? {
        return buildFileInfo(File(path))
    }
}
