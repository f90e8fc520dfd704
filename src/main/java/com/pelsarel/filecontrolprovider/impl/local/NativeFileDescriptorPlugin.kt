/*
 * Loads the native library on first access and exposes getFd as a static native method.
 */
package com.pelsarel.filecontrolprovider.impl.local

object NativeFileDescriptorPlugin {
    init {
        System.loadLibrary("native_file_descriptor_plugin")
    }

    @JvmStatic external fun getFd(fd: Int, name: String, mode: Int, path: String?): Int
}
