/*
 * Drives the previous, play/pause and next buttons for a media3 player and a playlist.
 * attachPlayer registers for player events, and onEvents then refreshes the play button's icon,
 * description and enabled state. attachPlayList registers for navigation changes, which enable or
 * dim the skip buttons, and only then binds the click listeners. Clicks do nothing unless a player
 * is attached: skip buttons go to the playlist, and the play button either starts or pauses
 * playback. detachPlayer unregisters the listener and drops the player reference.
 */
package app.core

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.ui.R
import com.github.talroro.M3PlayerActivity

class PlayerControls2(
    private val activity: M3PlayerActivity,
    private val playListHandler: PlaylistManager,
    private val prevButton: ImageButton,
    private val playButton: ImageButton,
    private val nextButton: ImageButton,
    private val statusText: TextView
) : Player.Listener, View.OnClickListener, PlaylistListener {
    /**
     * Both drawables are loaded once, so each update only swaps references.
     */
    private val playDrawable: Drawable = Util.getDrawable(
        playButton.context, playButton.context.resources, R.drawable.exo_styled_controls_play  // Preloaded play drawable
    )
    private val pauseDrawable: Drawable = Util.getDrawable(
        playButton.context, playButton.context.resources, R.drawable.exo_styled_controls_pause  // Preloaded pause drawable
    )

    private val enabledAlpha = 1f
    private val disabledAlpha = .5f

    private var player: Player? = null
    /**
     * Holds the last navigation state from the playlist, read through isPrevEnabled and
     * isNextEnabled; it stays false until the first callback arrives.
     */
    private var prevEnabled = false
    private var nextEnabled = false

    private fun bindClickListeners() {
        prevButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        playButton.setOnClickListener(this)
    }

    /**
     * Requires play/pause to be available and, when the timeline can be read, a non-empty
     * timeline; with no player it is false.
     */
    private fun isNavigationAvailable(): Boolean {
        return player?.run {
            isCommandAvailable(Player.COMMAND_PLAY_PAUSE) &&
                    (!isCommandAvailable(Player.COMMAND_GET_TIMELINE) ||
                            !currentTimeline.isEmpty)
        } ?: false
    }

    /**
     * Disabled views stay visible at half opacity instead of being hidden.
     */
    private fun setButtonEnabled(enabled: Boolean, view: View) {
        view.isEnabled = enabled
        view.alpha = if(enabled) enabledAlpha else disabledAlpha
    }

    private fun updatePlayButton() {
        // Util.shouldShowPlayButton picks play or pause from the player's state, and the content
        // description is chosen to match the icon.
        val showPlay = Util.shouldShowPlayButton(player, true)
        val drawable = if (showPlay) playDrawable else pauseDrawable
        val contentDescriptionRes = if (showPlay) R.string.exo_controls_play_description else R.string.exo_controls_pause_description

        playButton.setImageDrawable(drawable)
        playButton.contentDescription = playButton.resources.getString(contentDescriptionRes)
        setButtonEnabled(isNavigationAvailable(), playButton)
    }

    // Called when the playback state of the player changes
    override fun onPlaybackStateChanged(playbackState: Int) {
        setButtonEnabled(playbackState == Player.STATE_READY, statusText)
    }

    // Attach the player to manage its state
    fun attachPlayer(player: Player) {
        this.player = player
        player.addListener(this)
    }

    fun registerPlayList(handler: PlaylistManager) {
        handler.removeListener(this)
    }

    // Detach the player and unregister its listener
    fun detachPlayer() {
        player?.removeListener(this)
        player = null // Ensure no leaks
    }

    fun isNextEnabled() = nextEnabled
    // Called when multiple events occur at once
    override fun onEvents(player: Player, events: Player.Events) {
        // Only these three event kinds can change the play button's icon or enabled state, so any
        // other event skips the refresh.
        if (events.containsAny(
                Player.EVENT_PLAY_WHEN_READY_CHANGED,
                Player.EVENT_PLAYBACK_STATE_CHANGED,
                Player.EVENT_AVAILABLE_COMMANDS_CHANGED
            )
        ) {
            updatePlayButton()
        }
    }

    fun isPrevEnabled() = prevEnabled

    // Called when the navigation state changes (previous/next state)
    override fun onNavigationStateChanged(hasPrevious: Boolean, hasNext: Boolean) {
        prevEnabled = hasPrevious
        nextEnabled = hasNext
        // Set the enabled state for previous and next buttons
        setButtonEnabled(hasPrevious, prevButton)
        setButtonEnabled(hasNext, nextButton)
    }

    // Attach the playlist manager to listen for playlist state changes
    fun attachPlayList(handler: PlaylistManager) {
        handler.addListener(this)
        bindClickListeners()
    }

    fun requestPlayFocus() {
        playButton.requestFocus() // Request focus for the play button
    }

    override fun onClick(view: View) {
        player?.run {
            when (view) {
                nextButton -> {
                    playListHandler.playNext()
                }
                prevButton -> {
                    playListHandler.playPrevious()
                }
                playButton -> {
                    // Playback counts as stopped when idle, ended or not set to play when ready.
                    // For example, when paused in STATE_READY, playWhenReady is false, so a tap
                    // plays and sets the shared userToggledPlayback flag.
                    val playerRestarted =
                        playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED || !playWhenReady
                    if (playerRestarted) {
                        M3PlayerActivity.userToggledPlayback = true
                        Util.handlePlayButtonAction(this@PlayerControls2.player)
                    } else {
                        // A pause also notifies the activity's play toggle handler once the pause
                        // action has run.
                        Util.handlePauseButtonAction(this@PlayerControls2.player).also {
                            activity.playToggleHandler.onToggled()
                        }
                    }
                }
            }
        }
    }
}
