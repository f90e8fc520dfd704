/*
 * Shows the visit history as a list and returns a chosen folder path to the launching screen as an
 * activity result. start launches it for a result, and onCreate builds the list. The list's
 * adapter gets the path of the main screen's current fragment and reports taps back through
 * onPathSelected. onPathSelected sorts the path into a result type, and finishWithResult hands
 * that type and the path back. closeAll empties the shared HistoryCache and redraws the list.
 */
package com.pelsarel.filecontrolmanager.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ListView
import com.pelsarel.filecontrolmanager.MainActivity
import com.pelsarel.filecontrolprovider.error.FileProviderException
import com.pelsarel.files.manager.R
import app.core.BaseActivity
import app.core.FileProvider
import app.core.HistoryAdapter
import app.core.HistoryCache
import app.core.PathSelectListener
import app.core.PathUtils4 as PathUtils

class FMVisitHistoryActivity : BaseActivity(), PathSelectListener {
    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, FMVisitHistoryActivity::class.java)
            // 4151 is the request code the caller receives back in onActivityResult for this
            // screen.
            activity.startActivityForResult(intent, 4151)
        }
    }

    private lateinit var adapterHistory: HistoryAdapter

    /**
     * The caller reads both extras. The type is 1 for virtual or folder-like paths, 2 for an
     * existing path that is not folder-like, and 3 for a path that does not exist, as chosen in
     * onPathSelected.
     */
    private fun finishWithResult(path: String?, type: Int) {
        val data = Intent()
        data.putExtra("history_result_handle_type", type)
        data.putExtra("history_activity_result_path", path)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun setupList() {
        val listView = findViewById<ListView>(R.id.listview_history)
        adapterHistory = HistoryAdapter(this, true)
        listView.adapter = adapterHistory
        // The adapter is its own item click listener and forwards taps to onPathSelected through
        // the listener set next.
        listView.setOnItemClickListener(adapterHistory)
        adapterHistory.setPathSelectListener(this)
        // When the main screen has no current fragment, the adapter's current path is set to null.
        val activity = MainActivity.getInstance()
        val fragment = activity.getCurrentFragment()
        if (null != fragment) {
            adapterHistory.setCurrentPath(fragment.getPath())
        } else {
            adapterHistory.setCurrentPath(null)
        }
    }

    /**
     * Takes a MenuItem so it can be bound as a menu click handler. It clears the visit history and
     * both navigation stacks, then notifies the adapter so the list redraws.
     */
    fun closeAll(item: MenuItem?) {
        HistoryCache.getInstance().clearVisitHistory()
        HistoryCache.getInstance().clearBackStack()
        HistoryCache.getInstance().clearForwardStack()
        adapterHistory.notifyDataSetChanged()
    }

    override fun onPathSelected(path: String?, pathIsFile: Boolean) {
        // File entries are ignored, so tapping one leaves the screen open with no result set.
        if (pathIsFile) {
            return
        }

        try {
            // Search, category, app, bookmark, recycle and library paths return type 1 without
            // asking the file provider whether they exist.
            if (PathUtils.isSearchPath(path) || PathUtils.isCategoryPath(path) || PathUtils.isAppPath(path) ||
                PathUtils.isBookmarkPath(path) || PathUtils.isRecyclePath(path) || PathUtils.isLibraryPath(path)) {
                finishWithResult(path!!, 1)
            } else {
                val fop: FileProvider = FileProvider.getInstance(this)
                if (fop.exists(path)) {
                    // Archive, remote and network paths count as folders here, so an existing one
                    // returns type 1 even when isDirectory is false.
                    if (fop.isDirectory(path) || PathUtils.isArchivePath(path) || PathUtils.isRemotePath(path) || PathUtils.isNetworkPath(path)) {
                        finishWithResult(path, 1)
                    } else {
                        finishWithResult(path, 2)
                    }
                } else {
                    finishWithResult(path, 3)
                }
            }
        } catch (e: FileProviderException) {
            // Provider errors and a null path are only logged, and the screen stays open with no
            // result set.
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ug)
        setContentView(R.layout.a7)
        setupList()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.d, menu)
        return true
    }
}
