/*
 * Presents a content Uri as a file. Queries are answered from a DocumentFile built from the Uri,
 * and the superclass, built on realPath, answers when that is absent. Rename and kind changes are
 * ignored, deletion is reported as not allowed, and content is read through the application's
 * content resolver.
 */
package app.core

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.pelsarel.filecontrolmanager.FMApplication
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class UriFile(private val uri: Uri, private val realPath: String) : AbstractFile(realPath), MimeAware, FileTypeAware, UriBacked {

    /**
     * When this is null, each query below falls back to the superclass answer.
     */
    private var documentFile: DocumentFile? = DocumentFile.fromSingleUri(FMApplication.getInstance(), uri)

    override fun exists(): Boolean = documentFile?.exists() ?: super.exists()

    override fun getName(): String? = documentFile?.name

    override fun getMimeType(): String = documentFile?.type ?: "application/octet-stream"

    override fun getURI(): Uri = uri

    /**
     * Kind is resolved in order from the document, then a File at realPath, then detected type.
     */
    override fun getFileKind(): ServerType? = documentFile?.let {
        if (!it.isFile && !it.isDirectory) {
            // The document reports neither kind: fall back to the real path, then to the detected type
            val file = File(realPath)
            if (!file.isFile && !file.isDirectory) {
                // Only a detectType result of exactly 602115 maps to FOLDER; every other value
                // gives FILE.
                if (FileTypes.detectType(this) == 602115) ServerType.FOLDER else ServerType.FILE
            } else if (file.isFile) ServerType.FILE else ServerType.FOLDER
        } else if (it.isFile) ServerType.FILE else ServerType.FOLDER
    } ?: super.getFileKind()

    override fun setFileKind(kind: ServerType?) = Unit

    /**
     * DocumentFile reports 0 for an unknown time. Any non-positive value is replaced by the
     * current time, so 0 becomes now.
     */
    override fun lastModified(): Long  = (documentFile?.lastModified() ?: super.lastModified()).takeIf { it > 0 } ?: System.currentTimeMillis()

    override fun length(): Long  = documentFile?.length() ?: super.length()

    override fun canDelete(): Boolean  = false

    override fun canRead(): Boolean  = documentFile?.canRead() ?: super.canRead()

    override fun canWrite(): Boolean  = documentFile?.canWrite() ?: super.canWrite()

    override fun setName(name: String) = Unit

    /**
     * The resolver throws FileNotFoundException when the provider cannot open the Uri.
     */
    @Throws(FileNotFoundException::class)
    override fun openInputStream(): InputStream? = FMApplication.getInstance().contentResolver.openInputStream(uri)
}
