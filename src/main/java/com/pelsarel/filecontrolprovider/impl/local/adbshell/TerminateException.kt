/*
 * Internal FileSystemException subtype that carries only the affected file.
 */
package com.pelsarel.filecontrolprovider.impl.local.adbshell

import java.io.File
import kotlin.io.FileSystemException

internal class TerminateException(file: File) : FileSystemException(file)
