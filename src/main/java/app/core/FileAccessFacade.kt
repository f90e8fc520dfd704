/*
 * Singleton that forwards each FileAccessDelegate call to a delegate installed through
 * setDelegate. setDelegate must run before any other call, because reading the lateinit field
 * earlier throws UninitializedPropertyAccessException. Calling setDelegate again replaces the
 * target for all later calls. Arguments and results pass through unchanged, so nullability and
 * error behaviour come from the installed delegate. loadImage is the one method that does more
 * than forward.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.widget.ImageView

import java.io.InputStream
import java.nio.channels.FileChannel

object FileAccessFacade : FileAccessDelegate {
    /**
     * Stays unset until setDelegate runs, and every forwarding method reads it.
     */
    private lateinit var delegate: FileAccessDelegate

    fun setDelegate(delegate: FileAccessDelegate) {
        this.delegate = delegate
    }

    override fun hasPermission(activity: Activity): Boolean = delegate.hasPermission(activity)

    override fun getDownloadDir(): String = delegate.getDownloadDir()

    override fun getUrisInBucket(bucket: String): List<Uri> = delegate.getUrisInBucket(bucket)

    override fun getDisplayName(uri: Uri): String? = delegate.getDisplayName(uri)

    override fun loadImage(path: String, imageView: ImageView, context: Context) {
        // An empty path turns this call into a no-op, so the delegate never receives an empty
        // path.
        if (path.isNotEmpty()) {
            delegate.loadImage(path, imageView, context)
        }
    }

    override fun isMediaUri(uri: Uri): Boolean = delegate.isMediaUri(uri)

    override fun openFile(activity: Activity, uri: Uri) {
        delegate.openFile(activity, uri)
    }

    override fun openUrl(url: String) {
        delegate.openUrl(url)
    }

    override fun deleteUri(activity: Activity, uri: Uri, onDeleteStart: Runnable, onDeleteEnd: Runnable) {
        delegate.deleteUri(activity, uri, onDeleteStart, onDeleteEnd)
    }

    override fun getPicker(activity: Activity): AdViewHost? = delegate.getPicker(activity)

    override fun runOnUi(runnable: Runnable) {
        delegate.runOnUi(runnable)
    }

    override fun getCacheDir(): String? = delegate.getCacheDir()

    override fun openDescriptor(uri: Uri): ParcelFileDescriptor? = delegate.openDescriptor(uri)

    override fun readStream(inputStream: InputStream): String = delegate.readStream(inputStream)

    override fun getMimeType(uri: Uri): String? = delegate.getMimeType(uri)

    override fun openChannel(uri: Uri): FileChannel? = delegate.openChannel(uri)

    override fun getPathFromUri(uri: Uri): String? = delegate.getPathFromUri(uri)
}
