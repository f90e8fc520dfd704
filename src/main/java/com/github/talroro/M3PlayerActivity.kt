package com.github.talroro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.session.MediaSession

import app.core.Ac4ExtractorFactory
import app.core.AdViewController
import app.core.FlvExtractorsFactory
import app.core.MediaInfoBuilder
import app.core.Mp4ExtractorsFactory
import app.core.OggExtractorsFactory
import app.core.PlayerControls2
import app.core.PlayerDialogLauncher
import app.core.PlayerSwitcher
import app.core.PlaylistAdapter
import app.core.PlaylistManager

import com.github.talroro.handler.AspectRatioController
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.pelsarel.files.manager.R

/**
 * Plays the intent's video (a VIEW intent with a video type) on ExoPlayer, with the playlist built
 * from the same Uri, the paths in EXTRA_PATHS or the bucket named by EXTRA_PLAYLIST_ID.
 */
@UnstableApi
class M3PlayerActivity : AppCompatActivity() {
    lateinit var playerView: M3CustomPlayerView
    lateinit var playlistManager: PlaylistManager
    lateinit var playerControls: PlayerControls2
    lateinit var playerState: PlayerState
    lateinit var playerViewModel: PlayerViewModel
    lateinit var mediaList: MediaInfoBuilder
    lateinit var mediaSession: MediaSession
    lateinit var aspectRatioController: AspectRatioController
    /** Null where Google Play services (which CastContext loads its module from) are missing. */
    var playerSwitcher: PlayerSwitcher? = null
    private lateinit var adViewController: AdViewController
    val mediaLoader = MediaLoader()

    /** A pause by the user refreshes the ad view. */
    val playToggleHandler = PlayToggleHandler { adViewController.refresh() }

    /** True from onCreate to onDestroy; the playlist's media-info reading stops once it is false. */
    var isRunning = false
        private set

    // The per-format factories come first; the default list covers every other container.
    private val extractorsFactory = ExtractorsFactory {
        Mp4ExtractorsFactory().createExtractors() + FlvExtractorsFactory().createExtractors() +
            OggExtractorsFactory().createExtractors() + Ac4ExtractorFactory().createExtractors() +
            DefaultExtractorsFactory().createExtractors()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m3_player_activity)
        isRunning = true
        playerView = findViewById(R.id.playerView)

        val localPlayer = ExoPlayer.Builder(this)
            .setMediaSourceFactory(DefaultMediaSourceFactory(this, extractorsFactory))
            .build()
        exoPlayer = localPlayer
        player = localPlayer
        playerView.player = localPlayer
        val loadingWidget = findViewById<M3LoadingWidget>(R.id.loadingWidget)
        localPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // The spinner shows while the player buffers.
                loadingWidget.visibility =
                    if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            }
        })
        mediaSession = MediaSession.Builder(this, localPlayer).build()

        playlistManager = PlaylistManager(this)
        playerControls = PlayerControls2(
            this, playlistManager,
            findViewById(R.id.prevButton), findViewById(R.id.playButton), findViewById(R.id.nextButton),
            findViewById(R.id.statusText)
        )
        playerControls.attachPlayer(localPlayer)
        playerControls.attachPlayList(playlistManager)
        playerState = PlayerState(this, intent.data ?: Uri.EMPTY)
        playerViewModel = PlayerViewModel(playlistManager)
        mediaList = MediaInfoBuilder(this, playlistManager)
        adViewController = AdViewController(this)
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            playerSwitcher = PlayerSwitcher(this, localPlayer, playerView, playerControls)
        }

        aspectRatioController = AspectRatioController(this)
        findViewById<ImageButton>(R.id.aspectRatioButton).apply {
            setOnClickListener {
                aspectRatioController.cycleRatio(playerView, this@M3PlayerActivity)
                aspectRatioController.updateIcon(playerView, this@M3PlayerActivity, this)
            }
            setOnLongClickListener {
                aspectRatioController.showPopup(playerView, this@M3PlayerActivity, it)
                true
            }
        }
        val openMenu = { _: View -> PlayerDialogLauncher().showOrientationDialog(this) }
        findViewById<ImageButton>(R.id.subtitleButton).setOnClickListener(openMenu)
        findViewById<ImageButton>(R.id.audioTrackButton).setOnClickListener(openMenu)
        findViewById<ImageButton>(R.id.moreButton).setOnClickListener(openMenu)

        val uri = intent.data
        if (uri != null) {
            mediaLoader.load(this, uri, intent.type ?: "video/*")
            localPlayer.play()
        }
        playlistManager.loadSource(
            uri, intent.getStringExtra(EXTRA_PLAYLIST_ID),
            intent.getStringArrayListExtra(EXTRA_PATHS) ?: emptyList()
        )
    }

    override fun onResume() {
        super.onResume()
        adViewController.onResume()
    }

    override fun onPause() {
        adViewController.onPause()
        super.onPause()
    }

    // The manifest keeps the activity through rotations, so the ad layout follows the orientation here.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adViewController.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        isRunning = false
        adViewController.destroy()
        playerControls.detachPlayer()
        playerSwitcher?.release()
        mediaSession.release()
        exoPlayer?.release()
        exoPlayer = null
        player = null
        super.onDestroy()
    }

    /** Stops the current item before PlaylistManager loads another. */
    fun beforeMediaChange() {
        exoPlayer?.stop()
    }

    /** Starts the item PlaylistManager has just loaded. */
    fun afterMediaChange() {
        exoPlayer?.play()
    }

    fun onMenuClosed() {
        playerView.hideController()
    }

    /** Lets the user pick a subtitle file; the result is attached to the current item. */
    fun openSubtitlePicker() {
        prepareForExternalActivity()
        launchForResult(
            Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
            REQUEST_SUBTITLE
        )
    }

    /** Pauses playback while another screen is in front. */
    fun prepareForExternalActivity() {
        player?.pause()
    }

    @Suppress("DEPRECATION")
    fun launchForResult(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val subtitle = data?.data
        if (requestCode == REQUEST_SUBTITLE && resultCode == Activity.RESULT_OK && subtitle != null) {
            player?.attachSubtitle(this, subtitle)
        }
    }

    /** Sets the given item on the local player and prepares it. */
    class MediaLoader {
        fun load(activity: M3PlayerActivity, uri: Uri, mimeType: String) {
            val item = MediaItem.Builder().setUri(uri).setMimeType(mimeType).build()
            exoPlayer?.setMediaItem(item)
            exoPlayer?.prepare()
        }
    }

    fun interface PlayToggleHandler {
        fun onToggled()
    }

    /** The menu's switches, kept in the player's preferences, and the Uri that was opened. */
    class PlayerState(context: Context, val mediaUri: Uri) {
        private val prefs = context.getSharedPreferences("m3_player", Context.MODE_PRIVATE)

        val gadiEnabled: Boolean get() = prefs.getBoolean("gadi", false)
        val aspectEnabled: Boolean get() = prefs.getBoolean("aspect", false)
        val bacaEnabled: Boolean get() = prefs.getBoolean("baca", false)

        fun updateGadiEnabled(enabled: Boolean) = prefs.edit().putBoolean("gadi", enabled).apply()
        fun updateAspectEnabled(enabled: Boolean) = prefs.edit().putBoolean("aspect", enabled).apply()
        fun updateBacaEnabled(enabled: Boolean) = prefs.edit().putBoolean("baca", enabled).apply()
    }

    /**
     * The menu's media-info row is enabled once the current item's details are read, the playlist
     * row once the playlist has finished loading.
     */
    class PlayerViewModel(private val playlist: PlaylistManager) {
        fun mediaInfoEnabled(): LiveData<Boolean> = playlist.hasNextData
        fun playlistEnabled(): LiveData<Boolean> = playlist.loadingData.map { !it }
        fun playlistAdapter(): PlaylistAdapter = playlist.getAdapter()
    }

    companion object {
        const val EXTRA_PLAYLIST_ID = "playlist_id"
        const val EXTRA_PATHS = "playlist_paths"
        private const val REQUEST_SUBTITLE = 201

        /** The player in use: the local ExoPlayer, or the CastPlayer while casting. */
        var player: Player? = null
        var exoPlayer: ExoPlayer? = null
        var isLongPressActive = false
        var userToggledPlayback = false
    }
}
