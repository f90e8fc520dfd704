/*
 * Lazily created singleton that keeps view-mode strings in two private SharedPreferences files,
 * one for per-path modes and one for global modes, both keyed by path. The getters return null for
 * a null or empty path and an empty string when nothing is stored. Every method reads and writes
 * through instance rather than this, so they all use the singleton's stores.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

import com.pelsarel.filecontrolmanager.FMApplication

class ViewModePreferences private constructor() {
    companion object {
        @JvmStatic
        val instance: ViewModePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        private fun createInstance(): ViewModePreferences {
            return ViewModePreferences()
        }
    }


    private val pathPrefs: SharedPreferences
    private val globalPrefs: SharedPreferences

    init {
        // Reads the application singleton, so FMApplication must be set up before instance is
        // first used.
        pathPrefs = FMApplication.getInstance().getSharedPreferences("key_view_mode_path", Context.MODE_PRIVATE)
        globalPrefs = FMApplication.getInstance().getSharedPreferences("key_view_mode_global", Context.MODE_PRIVATE)
    }


    fun getGlobal(path: String?): String? {
        return if (path == null || path.isEmpty()) {
            null
        } else instance.globalPrefs.getString(path, "")
    }

    fun getPathValue(path: String?): String? {
        return if (path == null || path.isEmpty()) {
            null
        } else instance.pathPrefs.getString(path, "")
    }

    fun setGlobal(path: String?, mode: String?) {
        if (path == null || path.isEmpty()) {
            return
        } else if (mode == null || mode.isEmpty()) {
            return
        }
        // Setting a global mode wipes every per-path mode. For example, after setPath("/a",
        // "list") and then setGlobal("/x", "grid"), getPathValue("/a") returns an empty string.
        instance.pathPrefs.edit().clear().apply()
        instance.globalPrefs.edit().putString(path, mode).apply()
    }


    fun setPath(path: String?, mode: String?) {
        if (path == null || path.isEmpty()) {
            return
        } else if (mode == null || mode.isEmpty()) {
            return
        }
        // apply writes to disk in the background, but getPathValue sees the new value at once
        // through the in-memory preferences.
        instance.pathPrefs.edit().putString(path, mode).apply()
    }
}
