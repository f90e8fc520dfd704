/*
 * Holds test actions bound from its layout: one shows a toast, one is a reward button, and one
 * resets the stored reward time to zero. start sets a "ver" flag, and onCreate calls finish when
 * that flag is absent.
 */
package com.pelsarel.filecontrolmanager.module.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.pelsarel.files.manager.R
import app.core.BaseActivity
import app.core.RewardSettings

class FMTestActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, FMTestActivity::class.java)
            intent.putExtra("ver", true)
            context.startActivity(intent)
        }
    }

    /**
     * Takes a View so the layout can bind it as an onClick handler.
     */
    fun toast(view: View) {
        Toast.makeText(this, "test", Toast.LENGTH_SHORT).show()
    }

    fun reward(view: View) {
    }

    fun cleanReward(view: View) {
        RewardSettings.getInstance().setRewardTime(0L)
        Toast.makeText(this, "set to 0", Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!intent.getBooleanExtra("ver", false)) {
            finish();
        }
        setContentView(R.layout.ab);

    }
}
