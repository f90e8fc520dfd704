package app.core

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import java.io.InputStream
import java.nio.channels.FileChannel

/**
 * The URI, media and file services that FileAccessFacade forwards; FileAccessBridge supplies them.
 */
interface FileAccessDelegate {
    fun hasPermission(activity: Activity): Boolean
    fun getDownloadDir(): String
    fun getUrisInBucket(bucket: String): List<Uri>
    fun getDisplayName(uri: Uri): String?
    fun loadImage(path: String, imageView: ImageView, context: Context)
    fun isMediaUri(uri: Uri): Boolean
    fun openFile(activity: Activity, uri: Uri)
    fun openUrl(url: String)
    fun deleteUri(activity: Activity, uri: Uri, onDeleteStart: Runnable, onDeleteEnd: Runnable)
    fun getPicker(activity: Activity): AdViewHost?
    fun runOnUi(runnable: Runnable)
    fun getCacheDir(): String?
    fun openDescriptor(uri: Uri): ParcelFileDescriptor?
    fun readStream(inputStream: InputStream): String
    fun getMimeType(uri: Uri): String?
    fun openChannel(uri: Uri): FileChannel?
    fun getPathFromUri(uri: Uri): String?
}
