/*
 * Guides the user through enabling the ADB shell and reports the outcome. showGuideDialog shows a
 * non-cancellable dialog whose button opens the guide activity. When the hosting LifecycleOwner
 * resumes, that button is swapped for one that closes the dialog and registers a listener with
 * AdbShellHelper. The listener hands success and failure to the Runnables from setCallbacks on the
 * main thread, reading them only when a result arrives, so they must be set by then.
 */
package com.pelsarel.filecontrolprovider.impl.local.adbshell

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import com.pelsarel.filecontrolmanager.module.activity.AdbGuideActivity
import com.pelsarel.files.manager.R
import app.core.AdbShellListener
import app.core.BackgroundTask

/**
 * ADB 引导助手类，显示 ADB Shell 引导对话框并回调结果
 */
class AdbGuideHelper(private val context: Context) {
    private var successCallback: Runnable? = null
    private var failCallback: Runnable? = null

    /**
     * Listener results may arrive off the main thread; those are posted to the UI thread, while
     * calls already on it run at once.
     */
    private fun dispatchOnMain(callback: Runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            BackgroundTask.runOnUiThread { callback.run() }
        } else {
            callback.run()
        }
    }

    fun setCallbacks(success: Runnable, fail: Runnable) {
        this.successCallback = success
        this.failCallback = fail
    }

    fun openGuideActivity() {
        AdbGuideActivity.start(context)
    }

    /**
     * Each call adds a new listener and then starts listening; onPending results are ignored.
     */
    private fun registerAdbCallback() {
        val shellHelper = AdbShellHelper
        shellHelper.addListener(object : AdbShellListener {
            override fun onFailure() {
                dispatchOnMain(Runnable { failCallback?.run() })
            }

            override fun onPending() {}

            override fun onSuccess() {
                dispatchOnMain(Runnable { successCallback?.run() })
            }
        })
        shellHelper.startListening()
    }

    @SuppressLint("CheckResult")
    @MainThread
    fun showGuideDialog() {
        val builder = MaterialDialog(context, MaterialDialog.DEFAULT_BEHAVIOR)
        builder.title(res = R.string.a5k)
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(false)
        // With auto-dismiss and every cancel path turned off, the dialog closes only through the
        // button installed on resume or the observer's destroy hook.
        builder.noAutoDismiss()
        
        // Without a LifecycleOwner context no observer is added, so the button never changes from
        // opening the guide activity.
        if (context is LifecycleOwner) {
            val observer = ResumeDialogLifecycleObserver(
                dismiss = builder::dismiss,
                resume = {
                    // 回到前台时替换确认按钮，点击后关闭对话框并注册 ADB 回调
                    builder.positiveButton(text = context.getString(R.string.z5))
                    builder.getActionButton(WhichButton.POSITIVE).setOnClickListener { _ ->
                        builder.dismiss()
                        registerAdbCallback()
                    }
                }
            )
            context.lifecycle.addObserver(observer)
        }

        val view = LayoutInflater.from(context).inflate(R.layout.cf, null)
        val tvMessage: TextView = view.findViewById<TextView>(R.id.message)!!
        val tvWarluTip: TextView = view.findViewById<TextView>(R.id.warning_tip)!!
        val image = view.findViewById<ImageView>(R.id.image)!!
        image.visibility = View.GONE
        
        tvMessage.text = context.getString(R.string.adb_shell_guide)
        tvWarluTip.visibility = View.VISIBLE
        tvWarluTip.text = context.getString(R.string.adb_shell_guide_ignore_tips)
        
        val icon = androidx.core.content.res.ResourcesCompat.getDrawable(context.resources, R.drawable.v7, null)
        tvWarluTip.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

        builder.view.contentLayout.addCustomView(null, view, false, false, false)
        
        // This first button only opens the guide activity and leaves the dialog up; the resume
        // handler replaces it once the user comes back.
        builder.positiveButton(text = context.getString(R.string.bo))
        builder.getActionButton(WhichButton.POSITIVE).setOnClickListener { _ ->
            openGuideActivity()
        }
        builder.show()
    }
}
