/*
 * Inflates a portrait or landscape ad layout into the player view's ad group, then fills its
 * container with whatever the object from FileAccessFacade.getPicker attaches, alongside a close
 * view. The host lifecycle calls are forwarded to that object, and onPause and the close click
 * also hide the container and the close view. adContainer and closeView are looked up again after
 * every inflation, so onConfigurationChanged must run before attach or refresh touch them after a
 * rotation.
 */
package app.core

import com.pelsarel.files.manager.R
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.github.talroro.M3PlayerActivity

class AdViewController(private val activity: M3PlayerActivity) : AdViewHost {
    /**
     * Both views are found by id in the activity after inflation, and onConfigurationChanged
     * replaces them with views from the new layout.
     */
    private lateinit var adContainer: ViewGroup
    private lateinit var closeView: View

    init {
        if (Orientations.isPortrait(activity)) {
            LayoutInflater.from(activity).inflate(
                R.layout.adPortrait,
                activity.playerView.adViewGroup,
                true
            )
        } else {
            LayoutInflater.from(activity).inflate(
                R.layout.adLandscape,
                activity.playerView.adViewGroup,
                true
            )
        }

        adContainer = activity.findViewById(R.id.adContainer)
        closeView = activity.findViewById(R.id.adClose)
    }

    /**
     * Pauses the attached object and hides both views, but leaves the attached children in place
     * until the next attach.
     */
    private fun onCloseClick(view: View) {
        FileAccessFacade.getPicker(activity)?.onPause()
        closeView.visibility = View.INVISIBLE
        adContainer.visibility = View.INVISIBLE
    }

    /**
     * The container argument is not used and the target is always adContainer. Clearing it first
     * keeps repeated calls such as refresh from stacking children. When getPicker gives null,
     * nothing is added, and the views keep their current visibility.
     */
    override fun attach(container: ViewGroup) {
        adContainer.removeAllViews()
        FileAccessFacade.getPicker(activity)?.attach(adContainer)
        if (adContainer.childCount != 0) {
            closeView.setOnClickListener(this@AdViewController::onCloseClick)
            if (adContainer.childCount > 0) {
                closeView.visibility = View.VISIBLE
                adContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        FileAccessFacade.getPicker(activity)?.onResume()
    }

    /**
     * Acts only when something is attached, so with an empty container the picker object is not
     * paused.
     */
    override fun onPause() {
        if (adContainer.childCount != 0) {
            FileAccessFacade.getPicker(activity)?.onPause()
            closeView.visibility = View.INVISIBLE
            adContainer.visibility = View.INVISIBLE
        }
    }


    override fun destroy() {
        FileAccessFacade.getPicker(activity)?.destroy()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        // Removing the old layout first keeps the new orientation's layout from being added beside
        // it. The ads are gone until attach runs again.
        activity.playerView.adViewGroup.removeAllViews()
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(activity).inflate(
                R.layout.adPortrait,
                activity.playerView.adViewGroup, true
            )
        } else {
            LayoutInflater.from(activity).inflate(
                R.layout.adLandscape,
                activity.playerView.adViewGroup, true
            )
        }
        adContainer = activity.findViewById(R.id.adContainer)
        closeView = activity.findViewById(R.id.adClose)
    }

    /**
     * Because attach ignores its argument, this clears adContainer and fills it again.
     */
    fun refresh() {
        attach(adContainer)
    }

}
