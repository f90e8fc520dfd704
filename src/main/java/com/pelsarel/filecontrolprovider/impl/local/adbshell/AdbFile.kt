/*
 * File entry listed over the ADB shell. create writes the file type and the child-count flag into
 * companion fields before calling the private constructor, whose init block reads them, so each
 * create's values apply to the new entry and also stay for later ones. When counting is on, init
 * lists the path through AdbShellHelper and stores the entry count as the child_count extra,
 * skipping dot-names unless hidden files are shown. length prefers a size given through setSize,
 * and exists asks the shell, rethrowing a not-ready shell as FileProviderException.
 */
package com.pelsarel.filecontrolprovider.impl.local.adbshell

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity
import com.pelsarel.filecontrolprovider.error.FileProviderException
import app.core.ServerType
import app.core.FileEntry2

/**
 * 通过 ADB Shell 访问的文件
 */
class AdbFile private constructor(path: String, name: String, length: Long, modified: Long, accessed: Long) : FileEntry2(path, name, length, modified, accessed) {

    companion object {
        private var childCountEnabled: Boolean = true
        private var defaultFileType: ServerType = ServerType.UNKNOWN

        private fun countChildren(path: String): Int {
            var count = 0
            for (file in AdbShellHelper.listFiles(path, null, null)) {
                // name!! requires every listed entry to carry a name.
                if (!FMSettingActivity.isShowHiddenFiles() && file.name!!.startsWith(".")) {
                    continue
                }
                count++
            }
            return count
        }

        fun create(
            path: String,
            name: String,
            length: Long,
            lastModified: Long,
            accessedTime: Long,
            fileType: ServerType,
            childCountEnabled: Boolean
        ): AdbFile {
            this.childCountEnabled = childCountEnabled
            defaultFileType = fileType

            return AdbFile(path, name, length, lastModified, accessedTime)
        }
    }

    private var size: Long = -1L

    init {
        fileKind = defaultFileType

        if (childCountEnabled) {
            val count = countChildren(path)
            if (count >= 0) putExtra("child_count", count)
        }
    }

    override fun length(): Long {
        if (size != -1L) {
            return size
        }
        return super.length()
    }

    override fun exists(): Boolean {
        return try {
            AdbShellHelper.exists(path)
        } catch (e: AdbNotReadyException) {
            throw FileProviderException(e)
        }
    }

    /**
     * This writes an instance value, so it applies to this AdbFile only.
     */
    fun setSize(s: Long) {
        size = s
    }
}
