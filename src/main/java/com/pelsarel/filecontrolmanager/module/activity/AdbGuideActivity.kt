/*
 * Shows a static guide for setting up ADB access. When the screen is created, it fills in a store
 * link and five numbered step labels. start opens it from any context.
 */
package com.pelsarel.filecontrolmanager.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.pelsarel.files.manager.R
import app.core.BaseActivity

class AdbGuideActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, AdbGuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun setupGuideText() {
        findViewById<TextView>(R.id.adb_guide_play_link)!!.text =
                "https://play.google.com/store/apps/details?id=com.iadb.helper"
        // Each step label formats the same string resource, passing its step number as the
        // argument; for example, "1" for the first step.
        findViewById<TextView>(R.id.adb_guide_step_1)!!.text = getString(R.string.pi, "1")
        findViewById<TextView>(R.id.adb_guide_step_2)!!.text = getString(R.string.pi, "2")
        findViewById<TextView>(R.id.adb_guide_step_3)!!.text = getString(R.string.pi, "3")
        findViewById<TextView>(R.id.adb_guide_step_4)!!.text = getString(R.string.pi, "4")
        findViewById<TextView>(R.id.adb_guide_step_5)!!.text = getString(R.string.pi, "5")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupGuideText runs, or its lookups find no views and the
        // non-null assertions throw.
        setContentView(R.layout.a2)
        setTitle(R.string.pj)

        setupGuideText()
    }
}
