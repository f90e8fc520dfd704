package app.core

import android.os.Build
import com.pelsarel.filecontrolprovider.impl.local.regexbug.RegExNotAllowException
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Protected folders (Android/data, obb) read and written by path while the remote config allows
 * it ("enable_regex_bug_access_file").
 */
object PathRedirector {
    @Volatile
    var enabled: Boolean = false

    fun matches(path: String): Boolean = enabled && Build.VERSION.SDK_INT >= 30 && PathUtils4.isProtectedPath(path)

    /**
     * The path under which the file is opened.
     */
    fun redirect(path: String): String = path

    @JvmStatic
    fun openInput(path: String, offset: Long): InputStream {
        if (!enabled) throw RegExNotAllowException(path)
        val input = FileInputStream(redirect(path))
        if (offset > 0) input.channel.position(offset)
        return input
    }

    @JvmStatic
    fun openOutput(path: String, offset: Long): OutputStream {
        if (!enabled) throw RegExNotAllowException(path)
        val output = FileOutputStream(redirect(path), offset > 0)
        if (offset > 0) output.channel.position(offset)
        return output
    }
}
