/*
 * Shows orientation-specific UI on the player screen: a SheetFragment in portrait orientation, and
 * a LandscapeDialog in any other orientation, including landscape and undefined.
 */
package app.core

import android.content.res.Configuration
import com.github.talroro.M3PlayerActivity

class PlayerDialogLauncher {
    fun showOrientationDialog(activity: M3PlayerActivity) {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val sheet = SheetFragment()
            sheet.show(activity.supportFragmentManager, sheet.tag)
        } else {
            val dialog = LandscapeDialog()
            dialog.show(activity.supportFragmentManager, dialog.tag)
        }
    }
}
