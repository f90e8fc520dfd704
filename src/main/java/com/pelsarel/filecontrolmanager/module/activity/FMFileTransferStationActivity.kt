/*
 * Presents one incoming file with a thumbnail, name and size, plus four action buttons, acting as
 * the view side of a presenter pair. onCreate checks storage permission, binds the views and click
 * listeners, then creates FileOpenPresenter with the launching intent and asks it to resolve that
 * intent. The presenter calls back into setPresenter, setFileTypeFlag, showFile or onOpenFailed.
 * Each button click is forwarded to a matching presenter method. The presenter field is assigned
 * before resolveIntent, so callbacks made during resolution find it set.
 */
package com.pelsarel.filecontrolmanager.module.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelsarel.files.manager.R
import app.core.BaseActivity
import app.core.FileItem
import app.core.FileOpenContract
import app.core.FileOpenPresenter
import app.core.FileOpenView
import app.core.FileTypeUtils
import app.core.FileTypes
import app.core.ImageLoader
import app.core.ThemeHelper
import app.core.ToastUtils

class FMFileTransferStationActivity : BaseActivity(), FileOpenView, View.OnClickListener {
    /**
     * These views and the presenter are lateinit and stay unset when onCreate returns early for
     * lack of storage permission.
     */
    private lateinit var thumbnail: ImageView
    private lateinit var fileName: TextView
    private lateinit var fileSize: TextView

    private lateinit var openFileButton: ConstraintLayout
    private lateinit var shareFileButton: ConstraintLayout
    private lateinit var copyFileButton: ConstraintLayout
    private lateinit var propertyButton: ConstraintLayout

    private lateinit var presenter: FileOpenPresenter

    /**
     * All four buttons start disabled. Only "open" is re-enabled, and only when the intent carries
     * a data URI. The URI text stands as the name until showFile replaces it.
     */
    override fun onOpenFailed(intent: Intent?) {
        openFileButton.isEnabled = false
        shareFileButton.isEnabled = false
        copyFileButton.isEnabled = false
        propertyButton.isEnabled = false

        if (null != intent) {
            val uri = intent.data
            if (null != uri) {
                fileName.text = uri.toString()
                openFileButton.isEnabled = true
                presenter.openFile(this)
                return
            }
        }

        ToastUtils.show(R.string.yz)
    }

    public override fun setPresenter(presenter: FileOpenContract) {
        // The cast requires a FileOpenPresenter; any other FileOpenContract implementation throws
        // ClassCastException here.
        this.presenter = presenter as FileOpenPresenter
    }

    public override fun setFileTypeFlag(forResult: Boolean) {
        // forResult picks the label of the open button: one string when a result is to be
        // returned, another for plain opening.
        if (forResult) {
            findViewById<TextView>(R.id.open_file_tv).setText(R.string.gw)
        } else {
            findViewById<TextView>(R.id.open_file_tv).setText(R.string.ay)
        }
    }

    public override fun showFile(fileObject: FileItem, fileName: String, fileSize: String) {
        // The detected type is passed to the thumbnail loader. Files with no thumbnail get a
        // themed icon instead.
        val fileType: Int = FileTypes.detectType(fileObject)
        val needThumbnail = FileTypeUtils.isFileThumbnailAvailable(fileObject)

        if (needThumbnail) {
            val thumbPath = fileObject.getPath()
            ImageLoader.loadThumbnail(thumbPath, thumbnail, fileObject, fileType, true)
        } else {
            ImageLoader.loadIcon(ThemeHelper.getIconRes(fileObject), thumbnail, fileObject)
        }

        // The parameters fileName and fileSize shadow the view fields of the same names, so the
        // fields need "this".
        this.fileName.text = fileName
        this.fileSize.text = fileSize
    }

    override fun onClick(v: View?) {
        if (null == v) {
            return
        }

        // Matches the clicked view's id against each bound layout. Clicks from any other view do
        // nothing.
        when (v.id) {
            openFileButton.id -> {
                presenter.openFile(this)
            }
            shareFileButton.id -> {
                presenter.shareFile(this)
            }
            copyFileButton.id -> {
                presenter.showOptions(this)
            }
            propertyButton.id -> {
                presenter.showDialer(this)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without storage permission the activity returns before any layout, view or presenter is
        // set.
        if (!hasStoragePermission()) {
            return
        }

        setContentView(R.layout.a6)
        title = getString(R.string.fb)

        thumbnail = findViewById(R.id.thumbnail_img)
        fileName = findViewById(R.id.file_name_tv)
        fileSize = findViewById(R.id.file_size_tv)

        openFileButton = findViewById(R.id.open_file_layout)
        shareFileButton = findViewById(R.id.share_file_layout)
        copyFileButton = findViewById(R.id.copy_file_layout)
        propertyButton = findViewById(R.id.property_layout)

        openFileButton.setOnClickListener(this)
        shareFileButton.setOnClickListener(this)
        copyFileButton.setOnClickListener(this)
        propertyButton.setOnClickListener(this)

        presenter = FileOpenPresenter(this, intent)
        presenter.resolveIntent()
    }
}
