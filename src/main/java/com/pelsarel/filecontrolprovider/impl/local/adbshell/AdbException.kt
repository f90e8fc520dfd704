package com.pelsarel.filecontrolprovider.impl.local.adbshell

/**
 * ADB 相关异常
 */
open class AdbException(message: String) : Exception(message)
