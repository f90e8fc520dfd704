/*
 * Blocks the current worker task until an ADB permission prompt or guide has been resolved, but
 * only for PatternTask controllers without a pattern parameter or for ElevatedTask controllers. In
 * shell mode it asks AdbShellHelper for permission and resumes the controller when access is
 * granted or refused. Otherwise it hands an AdbGuideTask to a TaskDispatcher bound to the current
 * activity. In both cases the calling thread waits in waitForResume.
 */
package app.core

import androidx.annotation.WorkerThread
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper

class PermissionPromptHelper {
    @WorkerThread
    fun runAdbCheck() {
        val controller: AppController? = AppController.getCurrent()
        if (controller == null) {
            return
        }
        val exists = controller is PatternTask
        if (!exists && controller !is ElevatedTask) {
            return
        }
        if (exists) {
            val provider = controller as PatternTask
            val pattern = provider.params.getString("pattern")
            // A PatternTask that already carries a pattern parameter needs no prompt and returns
            // at once.
            if (pattern != null) {
                return
            }
        }
        if (AdbShellHelper.isShellMode()) {
            val dispatcher = AdbShellHelper
            dispatcher.setListener(object : AdbAuthListener {
                override fun onRefused() {
                    controller.resume()
                }
                override fun onGranted() {
                    controller.resume()
                }
                // A skipped prompt does not resume the controller, so waitForResume keeps blocking
                // until something else resumes it.
                override fun onSkipped() {}
            })
            dispatcher.requestPermission()
            controller.waitForResume()
            return
        }
        // Without a current activity no guide can be shown, so the method returns without waiting.
        val activity = FMApplication.getInstance().currentActivity ?: return
        val handler = TaskDispatcher(activity)
        controller.setDispatcher(handler)
        val decisionData: StorageConstants.DecisionData =
            controller.getDecisionData(StorageConstants.AdbGuideTask::class.java)
        val task = decisionData as StorageConstants.AdbGuideTask
        if (controller is ElevatedTask) {
            // For an ElevatedTask the guide task's result is set to false before it is dispatched.
            task.setResult(false)
        }
        handler.handle(controller, task)
        controller.waitForResume()
    }

    companion object {
        fun canHandleByAdb(path: String, supportSafFile: Boolean): Boolean {
            // True only when privileged access or shell mode is available, the ADB service is
            // ready, the path is restricted, and ADB use is not blocked.
            return (DeviceState.hasPrivilegedAccess() || AdbShellHelper.isShellMode())
                    && AdbShellHelper.isServiceReady()
                    && RestrictedPaths.isRestricted(path, supportSafFile)
                    && !AdbShellHelper.isBlocked()
        }
    }
}
