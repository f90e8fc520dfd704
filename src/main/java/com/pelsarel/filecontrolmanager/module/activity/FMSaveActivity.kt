/*
 * Lets the user pick a destination folder and saves files into it. The files come either from a
 * "files_selected" path list or from a share intent carrying one or more stream URIs. It builds on
 * the parent's fileChooser: onCreate wires the confirm button, which stays enabled only while the
 * chosen folder is writable. Confirming calls saveFiles, which resolves the sources, starts a
 * FileTaskImpl for them, and shows a FolderChooserDialog. The activity finishes when that dialog
 * is dismissed. Missing or unresolvable input finishes it at once.
 */
package com.pelsarel.filecontrolmanager.module.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.pelsarel.files.manager.R
import app.core.FileItem
import app.core.FileProvider
import app.core.FileTransferProvider
import app.core.FolderChooserDialog
import app.core.PathUtils4
import app.core.TaskDispatcher
import app.core.FileTaskImpl
import app.core.FileProviderRouter
import app.core.ToastUtils

class FMSaveActivity : FMContentSelectActivity() {
    companion object Helper {
        /**
         * Content URIs are read through the content resolver; any other scheme goes through its
         * path. Entries that resolve to null are dropped, so the result can be shorter than
         * uriList or empty.
         */
        private fun resolveFileObjects(context: Context, uriList: List<Uri>): MutableList<FileItem> {
            val list = ArrayList<FileItem>(uriList.size)
            val fop = FileProvider.getInstance(context)
            val contentResolver = context.contentResolver
            for (i in uriList.indices) {
                val uri = uriList[i]
                val file: FileItem? = if ("content" == uri.scheme) {
                    FileTransferProvider.fromContentUri(contentResolver, uri)
                } else {
                    fop.getFileObject(uri.path)
                }

                if (null != file) {
                    list.add(file)
                }
            }

            return list
        }
    }

    private fun updateConfirmState(path: String) {
        // Runs on every path change, so the confirm button follows the writability of whichever
        // folder is current.
        if (FileProviderRouter.canWrite(path)) {
            fileChooser.enablePositiveButton()
        } else {
            fileChooser.disablePositiveButton()
        }
    }

    private fun onSaveConfirmed(di: DialogInterface, pos: Int) {
        val path: String = fileChooser.getAbsolutePath()
        saveFiles(path)
        fileChooser.setOnDismissListener { dialog ->
            onDialogDismissed(dialog)
        }

        fileChooser.dismiss()
    }

    private fun onDialogDismissed(di: DialogInterface) {
        // Nothing to do when the chooser is dismissed
    }

    private fun saveFiles(path: String) {
        var files: MutableList<FileItem> = ArrayList()

        val intent = intent
        val selected = intent.getStringArrayListExtra("files_selected")

        val fop: FileProvider = FileProvider.getInstance(this)

        // A path list in the intent takes priority over any share action. Each path maps to one
        // FileItem.
        if (null != selected) {
            for (i in selected.indices) {
                files.add(fop.getFileObject(selected[i]))
            }
        } else {
            val intentAction = intent.action
            // ACTION_SEND carries a single stream URI and ACTION_SEND_MULTIPLE a list. Any other
            // action, or a missing or empty stream, ends the activity with nothing saved.
            if (Intent.ACTION_SEND == intentAction) {
                val fileUri: Uri? = intent.getParcelableExtra(Intent.EXTRA_STREAM)
                if (null == fileUri) {
                    finish()
                    return
                }
                files = resolveFileObjects(this, listOf(fileUri))
            } else if (Intent.ACTION_SEND_MULTIPLE == intentAction) {
                val uriList = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                if (null == uriList || uriList.size == 0) {
                    finish()
                    return
                }
                files = resolveFileObjects(this, uriList)
            } else {
                finish()
                return
            }
        }

        // If nothing resolved, for example because every shared URI gave null, an error toast is
        // shown and the activity finishes.
        if (files.isNotEmpty()) {
            val dest = fop.getFileObject(path)
            val options = FileTaskImpl(fop, files, dest.path, false, true)
            // The description names only the last segment of the destination path.
            options.setDescription(getString(R.string.k8, PathUtils4.getFileName(path)))
            options.setDispatcher(TaskDispatcher(this))
            val eh = FolderChooserDialog(this, getString(R.string.a7b), options)
            // Finishing is tied to this dialog, so the activity stays open until the dialog is
            // dismissed.
            eh.setOnDismissListener { di -> finishOnDismiss(di) }
            eh.show()
            // The dialog is already showing when the task is started.
            options.start(true)
        } else {
            ToastUtils.show(this, R.string.a4n, Toast.LENGTH_LONG)
            finish()
        }
    }

    private fun finishOnDismiss(di: DialogInterface) {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the parent's onCreate left fileChooser null, nothing is wired and the activity stays
        // as it is.
        val selectPanel = fileChooser ?: return
        selectPanel.setDefaultButton(DialogInterface.BUTTON_POSITIVE)
        selectPanel.setOnPathChangedListener(this::updateConfirmState)
        selectPanel.setPositiveButton(getString(R.string.bb), { di, pos -> onSaveConfirmed(di, pos) })
        selectPanel.setNegativeButton(getString(R.string.js), null)
    }
}
