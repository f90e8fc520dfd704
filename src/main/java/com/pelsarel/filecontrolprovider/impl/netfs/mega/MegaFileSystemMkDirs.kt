package com.pelsarel.filecontrolprovider.impl.netfs.mega

import app.core.PathUtils4
import kotlinx.coroutines.runBlocking

/**
 * This blocks the caller until the single folder-creation call returns.
 */
fun MegaFileSystem.mkDirs(path:String):Boolean = runBlocking {
    val to = PathUtils4.getParentPath(path)
    val fileName = PathUtils4.getFileName(path)
    driveHelper.createFolder(fileName, to)
}
