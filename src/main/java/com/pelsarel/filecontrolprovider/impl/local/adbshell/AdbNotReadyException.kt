package com.pelsarel.filecontrolprovider.impl.local.adbshell

/**
 * ADB Shell 尚未准备就绪
 */
class AdbNotReadyException(message: String) : AdbException(message)
