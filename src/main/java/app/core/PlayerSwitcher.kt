/*
 * Moves playback between a local ExoPlayer and a CastPlayer as cast sessions appear and end. The
 * init block ties the route button's visibility to the cast state and registers this object as the
 * cast player's session listener. Session callbacks call switchPlayer. It rebinds the view,
 * carries the position and item from the old player, stops that player and greys out local-only
 * controls. currentPlayer is the state they share, and release must be called to drop the
 * listeners.
 */
package app.core

import com.pelsarel.files.manager.R
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.media3.cast.CastPlayer
import androidx.media3.cast.DefaultMediaItemConverter
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.mediarouter.app.MediaRouteButton
import com.github.talroro.M3CustomPlayerView
import com.github.talroro.M3PlayerActivity
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import java.util.concurrent.Executors

class PlayerSwitcher(
    private val activity: M3PlayerActivity,
    private val localPlayer: ExoPlayer,
    private val playerView: M3CustomPlayerView,
    private val localListener: Player.Listener
): SessionAvailabilityListener, Player.Listener {
    /**
     * Shut down in release. CastContext is fetched on the calling thread: the executor form
     * returns a task that is not yet complete, so reading its result at once throws.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private lateinit var castContext: CastContext
    private lateinit var castStateListener: CastStateListener
    private val castPlayer: CastPlayer
    /**
     * The activity's layout must already be set when this object is built, because the button is
     * looked up here as a non-null view.
     */
    private var routeButton: MediaRouteButton = activity.findViewById(R.id.mediaRouteButton)
    private var currentPlayer: Player? = null

    init {
        CastButtonFactory.setUpMediaRouteButton(activity.applicationContext, routeButton)
        castContext = CastContext.getSharedInstance(activity)
        // The button is shown at start only when a device is already known; otherwise its layout
        // visibility stays as it is.
        if (castContext.castState != CastState.NO_DEVICES_AVAILABLE) {
            routeButton.visibility = View.VISIBLE
        }
        // GONE hides the button whenever no devices exist, and any other state brings it back.
        castStateListener = CastStateListener { state ->
            if (state == CastState.NO_DEVICES_AVAILABLE) {
                routeButton.visibility = View.GONE
            } else if (routeButton.visibility == View.GONE) {
                routeButton.visibility = View.VISIBLE
            }
        }
        castContext.addCastStateListener(castStateListener)

        castPlayer = CastPlayer(castContext, DefaultMediaItemConverter())
        castPlayer.setSessionAvailabilityListener(this)
        // The listener passed in also receives the cast player's events.
        castPlayer.addListener(localListener)
        // Playback starts on the local player. No switch runs here, so the view keeps whatever
        // player the caller bound.
        currentPlayer = localPlayer
    }

    /**
     * These seven controls only act on local playback, so they are disabled while casting.
     */
    private fun setControlsEnabled(enabled: Boolean) {
        setViewEnabled(activity.findViewById(R.id.subtitleButton), enabled)
        setViewEnabled(activity.findViewById(R.id.audioTrackButton), enabled)
        setViewEnabled(activity.findViewById(R.id.speedButton), enabled)
        setViewEnabled(activity.findViewById(R.id.aspectRatioButton), enabled)
        setViewEnabled(activity.findViewById(R.id.rotateButton), enabled)
        setViewEnabled(activity.findViewById(R.id.pipButton), enabled)
        setViewEnabled(activity.findViewById(R.id.lockButton), enabled)
    }

    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        view.alpha = if (enabled) 1.0f else 0.5f
    }

    private fun switchPlayer(newPlayer: Player) {
        // Repeated session callbacks for the same player do nothing.
        if (currentPlayer == newPlayer) {
            return
        }

        playerView.setPlayer(newPlayer)
        playerView.setControllerHideOnTouch(newPlayer == localPlayer)
        if (newPlayer == castPlayer) {
            // A timeout of 0 keeps the controller on screen while casting.
            playerView.setControllerShowTimeoutMs(0)
            playerView.showController()
            playerView.setDefaultArtwork(ResourcesCompat.getDrawable(
                activity.resources, R.drawable.castArtwork, null))
        } else {
            playerView.setControllerShowTimeoutMs(3500)
            playerView.setDefaultArtwork(null)
        }

        val oldPlayer = currentPlayer
        // The unset values stay if the old player had ended, so finished playback is not resumed
        // at its end.
        var position: Long = C.TIME_UNSET
        var index = C.INDEX_UNSET
        if (oldPlayer != null) {
            if (oldPlayer.playbackState != Player.STATE_ENDED) {
                position = oldPlayer.currentPosition
                index = oldPlayer.currentMediaItemIndex
            }
            // The old player is stopped before the new one prepares, so both never play at once.
            oldPlayer.stop()
        }
        currentPlayer = newPlayer

        // currentPlayer was already updated above, so this checks the new player. For example,
        // local item 2 at 45000 ms becomes cast item 2 at 45000 ms. With no saved index, the cast
        // player is left idle.
        if (isCastPlayerActive()) {
            val item = if (index != C.INDEX_UNSET) oldPlayer?.getMediaItemAt(index) else null
            if (item != null) {
                newPlayer.setMediaItem(item, position)
                newPlayer.playWhenReady = true
                newPlayer.prepare()
            }
        } else {
            // The local player keeps its own playlist, so only the position is carried back.
            newPlayer.seekTo(position)
            newPlayer.playWhenReady = true
            newPlayer.prepare()
        }

        // Controls are enabled only when the local player is active.
        setControlsEnabled(!isCastPlayerActive())
    }

    /**
     * Switches back to the local player, then rebinds the activity's controls and media session to it.
     */
    override fun onCastSessionUnavailable() {
        switchPlayer(localPlayer)
        activity.playerControls.detachPlayer()
        activity.playerControls.attachPlayer(localPlayer)
        activity.mediaSession.player = localPlayer
    }

    /**
     * Switches to the cast player, then rebinds the activity's controls and media session to it.
     */
    override fun onCastSessionAvailable() {
        switchPlayer(castPlayer)
        activity.playerControls.detachPlayer()
        activity.playerControls.attachPlayer(castPlayer)
        activity.mediaSession.player = castPlayer
    }

    fun useLocalPlayer() {
        switchPlayer(localPlayer)
    }

    fun isCastPlayerActive(): Boolean = currentPlayer == castPlayer

    fun getCastPlayer(): CastPlayer = castPlayer

    fun adjustCastVolume(volumeUp: Boolean) {
        // With no devices available, the volume is left unchanged.
        if (castContext.castState == CastState.NO_DEVICES_AVAILABLE) {
            return
        }

        // Each call moves the volume by 0.05, for example 0.50 to 0.55. With no current session
        // the value is null and nothing is set.
        val currentVolume = castContext.sessionManager.currentCastSession?.volume
        val newVolume = currentVolume?.plus(
            if (volumeUp) 0.05 else -0.05)
        if (newVolume != null) {
            castContext.sessionManager.currentCastSession?.volume = newVolume
        }
    }

    /**
     * Listeners are unregistered before the cast player is released, so no callback reaches a
     * released player.
     */
    fun release() {
        castPlayer.setSessionAvailabilityListener(null)
        castContext.removeCastStateListener(castStateListener)
        castPlayer.release()
        executor.shutdownNow()
    }
}
