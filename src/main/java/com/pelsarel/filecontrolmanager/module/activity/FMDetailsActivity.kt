/*
 * Shows the details of one file whose path arrives in the "extra_path" extra, which start
 * supplies. onCreate resolves the path through FileProvider and lets FileDetailsView build its
 * views. It then uses that view's content as the whole screen.
 */
package com.pelsarel.filecontrolmanager.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.pelsarel.files.manager.R
import app.core.BaseActivity
import app.core.FileDetailsView
import app.core.FileProvider

class FMDetailsActivity : BaseActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.a89)

        val path = intent.getStringExtra("extra_path")
        val file = FileProvider.getInstance().getFileObject(path)
        val marker = FileDetailsView(this, file)

        marker.initViews()

        setContentView(marker.getContentView())
        marker.setOnCloseListener(null)
    }

    companion object Launcher {
        fun start(context: Context, path: String) {
            val intent = Intent(context, FMDetailsActivity::class.java)
            intent.putExtra("extra_path", path)
            context.startActivity(intent)
        }
    }
}
