/*
 * Routes opening a file item. When the path is not special and the context is MainActivity, the
 * activity opens it with the type map. Special paths, or any other context, go to BaseFragment's
 * own handling.
 */
package app.core

import android.content.Context

import com.pelsarel.filecontrolmanager.MainActivity
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap

class FileOpenHandler(context: Context, provider: FileProvider, listener: BaseFragment.FileListListener) : BaseFragment(context, provider, listener) {

    override fun openPath(item: FileItem?, map: TypeValueMap?) {
        if (!PathUtils4.isSpecialPath(item?.path) && getContext() is MainActivity) {
            (getContext() as MainActivity).openPath(item?.path, map)
        } else {
            super.openPath(item, map)
        }
    }
}
