/*
 * Runs dismiss on ON_DESTROY and resume on every ON_RESUME of the observed lifecycle, so resume
 * can run several times.
 */
package com.pelsarel.filecontrolprovider.impl.local.adbshell

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 对话框生命周期观察者：销毁时执行 dismiss，恢复时执行 resume
 */
class ResumeDialogLifecycleObserver(
    private val dismiss: () -> Unit,
    private val resume: () -> Unit
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resume()
    }
}
