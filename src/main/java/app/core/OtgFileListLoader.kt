/*
 * Loads the file list for a USB OTG path. It initialises OtgManager if needed, finds the LoadTask
 * for the path, and loads that task asynchronously when it is not yet loaded, before delegating to
 * BaseFragment.loadFiles. Failures show a toast, and the async path also tells MainActivity that
 * OTG is unavailable.
 */
package app.core

import android.content.Context
import android.widget.Toast
import com.pelsarel.files.manager.R
import com.pelsarel.filecontrolmanager.MainActivity
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap
import com.pelsarel.filecontrolprovider.error.OtgException

class OtgFileListLoader(context: Context, fileSortComparator: FileComparator, listener: BaseFragment.FileListListener) :
    BaseFragment(context, fileSortComparator, listener) {
    private fun closeMainActivity() {
        if (context is MainActivity) {
            (context as MainActivity).onOtgUnavailable()
        }
    }

    /**
     * z is the outcome of the async load: false closes right away. When z is true, run is tried
     * and an OtgException is mapped to a message by its error code, shown, and followed by closing
     * instead of listing.
     */
    private fun runLoadWithOtgCheck(il: LoadTask, b: FileItem?, map: TypeValueMap?, z: Boolean) {
        if (z) {
            try {
                il.run()
            } catch (e: OtgException) {
                var tips: CharSequence = getText(R.string.a4k)
                if (e.errorCode == OtgException.ERROR_TYE.USB_ERROR_TYPE_NOT_SUPPORTED) tips =
                    getText(R.string.acs)
                else if (e.errorCode == OtgException.ERROR_TYE.USB_ERROR_IO_ERROR)
                    tips = getText(R.string.om)
                ToastUtils.show(context, tips, Toast.LENGTH_LONG)
                closeMainActivity()
                return
            }
            super.loadFiles(b, map)
            return
        }
        closeMainActivity()
    }

    override fun loadFiles(b: FileItem?, map: TypeValueMap?) {
        if (OtgManager.instance == null) {
            OtgManager.init()
        }
        val il: LoadTask? = OtgManager.findTask(b?.path)
        // With no task for the path, a short toast is shown and nothing is loaded.
        if (il == null) {
            ToastUtils.show(context, getText(R.string.om), Toast.LENGTH_SHORT)
            return
        }
        if (!il.isLoaded) {
            il.loadAsync { z -> runLoadWithOtgCheck(il, b, map, z) }
            return
        }
        super.loadFiles(b, map)
    }
}
