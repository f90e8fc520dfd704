/*
 * Backs a file-open screen started by an Intent. resolveIntent turns the intent's data Uri into a
 * file object and shows its name and size on the view, or reports failure. The resolved file and
 * the raw Uri stay in fields that openFile, shareFile, showDialer and showOptions read later, so
 * resolveIntent has to run first. Content-scheme Uris become UriFile objects, which are opened
 * inside a storage access wrapper and shared by their content Uri. Other paths go through
 * FileProvider and are shared by identifier. The presenter registers itself with the view on
 * construction, and the view is cast to Activity where a context is needed.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity
import com.pelsarel.files.manager.R

class FileOpenPresenter(private val view: FileOpenView, private val intent: Intent?) : FileOpenContract {

    private var contentUri: Uri? = null
    private var currentFile: FileItem? = null

    init {
        view.setPresenter(this)
    }

    fun showOptions(fileOpenActivity: Activity) {
        // On tablets the dialog type is BUTTON_NEGATIVE, otherwise -1, and the same value is
        // passed to both the constructor and setWidthMode.
        var showDialogType = if (AppConfig.isTablet) DialogInterface.BUTTON_NEGATIVE else -1

        val showDialogPath = PathUtils4.getStorageRoot()
        val showDialogInitPath = PathUtils4.createFolderFilter()

        val builder = FolderChooserDialog(fileOpenActivity,showDialogPath, showDialogInitPath, showDialogType)

        builder.setCancelable(false)

        builder.setNegativeButton(fileOpenActivity.getString(R.string.js), null)
        // Both branches restrict the chooser to folders; the hidden-files setting only decides
        // whether it starts at the storage root.
        if (FMSettingActivity.isShowHiddenFiles()) {
            builder.setFolderOnly(true)

            builder.setCurrentPath(showDialogPath)
        } else {
            builder.setFolderOnly(true)
        }
        builder.setWidthMode(showDialogType)

        builder.setTitle(fileOpenActivity.getString(R.string.ag))

        // The confirm button is off while a storage root is shown, so a root itself can never be
        // picked as the target folder.
        builder.setOnPathChangedListener { path ->
            if (StorageRoots.isStorageRoot(path)) {
                builder.disablePositiveButton()
            } else {
                builder.enablePositiveButton()
            }
        }


        builder.setPositiveButton(fileOpenActivity.getString(R.string.jx)) { _, _ ->

            val selectedPath = builder.absolutePath

            // The transfer runs inside the access check for the chosen path, and the dialog closes
            // only after the transfer call returns.
            StoragePolicy.runWithAccess(fileOpenActivity,selectedPath) {

                FileActionHelper.transferFiles(fileOpenActivity, listOf(currentFile), builder.getSelectedFolder(), true, true, null)
                builder.dismiss()

            }

        }

        builder.show()
    }

    fun showDialer(fileOpenActivity: Activity) {
        SongInfoDialog(fileOpenActivity, currentFile).show()
    }

    /**
     * With no resolved file, falls back to letting FileIntents handle the raw intent, and does
     * nothing when that intent has no data Uri.
     */
    fun openFile(fileOpenActivity: Activity) {
        if (currentFile != null) {
            if (currentFile is UriFile) {
                val file = currentFile

                StoragePolicy.runWithAccess(fileOpenActivity, file!!.path) {
                    val uriFile = file as UriFile
                    FileIntents.openUriFile(fileOpenActivity, uriFile.path, uriFile.identifier, file)
                }

            } else {
                FileIntents.openFile(fileOpenActivity, currentFile!!.path, currentFile!!.identifier)
            }

        } else if (intent != null) {
            val uri = intent.data
            if (uri != null) {
                FileIntents.openIntent(fileOpenActivity, intent, uri.path)
            }
        }
    }

    fun shareFile(fileOpenActivity: Activity) {
        // A UriFile is shared through the content Uri stored by resolveIntent; any other file is
        // shared by its identifier.
        if (currentFile is UriFile) {
            val uri = contentUri
            if (uri != null) {
                FileActionHelper.shareUri(fileOpenActivity, uri)
            }
        } else if (currentFile != null) {
            FileActionHelper.sharePath(fileOpenActivity, currentFile!!.identifier)
        }
    }

    /**
     * Tries the PathUtils4 lookups in order (direct path, data column, document path) and parses
     * the Uri path by hand only when all of them give nothing.
     */
    fun resolveIntent() {
        if (intent == null) {
            view.onOpenFailed(intent)
            return
        }
        val type = intent.type
        // A call-log directory type is not a file, so the dialer is opened instead.
        if ("vnd.android.cursor.dir/calls" == type) {
            dialIntent()
            return
        }

        val uri = intent.data
        // Stored before the null check, so contentUri can hold null when the intent carries no
        // data.
        contentUri = uri

        if (uri == null) {
            view.onOpenFailed(intent)
            return
        }
        val application = FMApplication.getInstance()
        var filePath: String? = PathUtils4.getPathFromUri(uri)

        if (filePath == null) {
            filePath = PathUtils4.getDataColumnPath(uri)
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = PathUtils4.getDocumentPath(uri)
        }


        // 如果上面的方法都获取不到路径,则自己解析路径
        if (TextUtils.isEmpty(filePath)) {
            val path = uri.path
            if (!TextUtils.isEmpty(path)) {
                // Drops the first path segment, e.g. "/root/Download/a.txt" gives index 5, so the
                // storage root is joined with "/Download/a.txt".
                val firstSlashIndex = path!!.indexOf("/", 1)
                if (firstSlashIndex > -1) {
                    filePath = PathUtils4.getStorageRoot() + path.substring(firstSlashIndex)
                }
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            view.onOpenFailed(intent)
        } else {
            // Percent escapes are decoded here, so "%20" becomes a space before the path is used.
            filePath = Uri.decode(filePath)

            val scheme = uri.scheme

            currentFile = if (scheme != null && scheme.startsWith("content")) {
                UriFile(uri, filePath)
            } else {
                FileProvider.getInstance(application).getFileObject(filePath)
            }

            // A missing or nonexistent file clears currentFile, which sends later open and share
            // calls to their fallback branches.
            if (currentFile != null && currentFile!!.exists()) {
                val size = FileNames.formatSize(currentFile!!.length())
                var name = currentFile!!.name
                if (name == null) {
                    name = PathUtils4.getFileName(filePath) ?: (view as Activity).getString(R.string.gr)
                }

                view.showFile(currentFile!!, name, size)
                view.setFileTypeFlag(Checksums.kindOf(filePath) == 65536)

            } else {
                currentFile = null
                view.onOpenFailed(intent)
            }
        }
    }

    /**
     * Opens the dialer with no number; if no activity handles ACTION_DIAL, the failure is reported
     * to the view like any other open failure.
     */
    private fun dialIntent() {
        val dialIntent = Intent(Intent.ACTION_DIAL)
        try {
            (view as Activity).startActivity(dialIntent)
        } catch (e: ActivityNotFoundException) {
            view.onOpenFailed(intent)
        }

    }
}
