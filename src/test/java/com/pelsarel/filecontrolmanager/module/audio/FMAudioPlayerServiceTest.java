package com.pelsarel.filecontrolmanager.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import org.robolectric.RuntimeEnvironment;

import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.pelsarel.filecontrolmanager.ui.view.FMMusicPlayerLayout;
import com.pelsarel.files.manager.R;
import com.pelsarel.files.manager.MediaTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.MusicPlayerController;
import app.core.PlayList;
import app.core.PlaybackState;
import app.core.PlayerControls;
import app.core.PlaylistOrder;
import app.core.ThemeHelper;
import com.pelsarel.filecontrolmanager.Browsing;

/** The music player: the service on ExoPlayer, its screen, notification, queue and mini player. */
@RunWith(RobolectricTestRunner.class)
public class FMAudioPlayerServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private FMAudioPlayerService service;
    private ActivityController<FMAudioPlayerActivity> activityController;
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ThemeHelper.init(app);
        // The screen asks for storage access (all files) first.
        Browsing.allowAllFilesAccess();
        a = MediaTests.writeWav(folder.newFile("a.wav"));
        b = MediaTests.writeWav(folder.newFile("b.wav"));
        c = MediaTests.writeWav(folder.newFile("c.wav"));
        folder.newFile("notes.txt");
        service = MediaTests.audioService();
    }

    @After
    public void tearDown() {
        if (activityController != null) activityController.pause().stop().destroy();
        MediaTests.releaseAudioService();
    }

    private ExoPlayer player() {
        return service.getPlayer();
    }

    private void awaitState(int state) throws InterruptedException {
        MediaTests.awaitState(player(), state);
    }


    private Uri currentUri() {
        return player().getCurrentMediaItem().localConfiguration.uri;
    }

    /** Opens [song] as the browser does: a VIEW intent with its audio type. */
    private FMAudioPlayerActivity open(File song) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/x-wav");
        assertEquals(FMAudioPlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        activityController = Robolectric.buildActivity(FMAudioPlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return activityController.get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingASongStartsTheServiceAndPlaysItWithItsFolderAsTheQueue() throws Exception {
        shadowOf(app).clearStartedServices(); // FMApplication's own start
        FMAudioPlayerActivity activity = open(b);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FMAudioPlayerService.class.getName(), started.getComponent().getClassName());
        awaitState(Player.STATE_READY);
        assertEquals(Uri.fromFile(b), currentUri());
        assertTrue(player().isPlaying());
        assertEquals(3, service.getPlaylistItems().size());
        assertEquals("b.wav", ((TextView) activity.findViewById(R.id.audio_title)).getText().toString());
    }

    @Test
    public void nextAndPreviousFollowTheQueueAndThePlayMode() throws Exception {
        FMAudioPlayerActivity activity = open(b);
        activity.findViewById(R.id.audio_next).performClick();
        assertEquals(Uri.fromFile(c), currentUri());
        // Repeat all: past the last song comes the first.
        activity.findViewById(R.id.audio_next).performClick();
        assertEquals(Uri.fromFile(a), currentUri());
        activity.findViewById(R.id.audio_prev).performClick();
        assertEquals(Uri.fromFile(c), currentUri());

        // Repeat one: the song that ends plays again.
        activity.findViewById(R.id.audio_mode).performClick();
        assertFalse(service.isShuffleOn());
        awaitState(Player.STATE_READY);
        List<Integer> states = new ArrayList<>();
        player().addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                states.add(state);
            }
        });
        player().seekTo(player().getDuration());
        MediaTests.await(() -> states.contains(Player.STATE_ENDED));
        assertTrue(states.contains(Player.STATE_ENDED));
        awaitState(Player.STATE_READY);
        assertEquals(Uri.fromFile(c), currentUri());
        assertTrue(player().getCurrentPosition() < 500);

        // The mode after repeat one is shuffle.
        activity.findViewById(R.id.audio_mode).performClick();
        assertTrue(service.isShuffleOn());
    }

    @Test
    public void withRepeatOffTheLastSongEndsThePlayback() throws Exception {
        PlayerControls.ServiceControls controls = new PlayerControls.ServiceControls(service);
        controls.setPlayMode(PlaylistOrder.REPEAT_OFF);
        controls.setPlaylist(new PlaybackState(PlayList.fromFolder(a), 2));
        awaitState(Player.STATE_READY);
        controls.seek(controls.getDuration());
        awaitState(Player.STATE_ENDED);
        idle();
        assertEquals(Player.STATE_ENDED, player().getPlaybackState());
        assertEquals(Uri.fromFile(c), currentUri());
    }

    @Test
    public void shuffleVisitsEverySongOncePerRound() throws Exception {
        File d = MediaTests.writeWav(folder.newFile("d.wav"));
        PlayerControls.ServiceControls controls = new PlayerControls.ServiceControls(service);
        controls.setShuffle(true);
        controls.setPlaylist(new PlaybackState(PlayList.fromFolder(d), 0));
        for (int round = 0; round < 3; round++) {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 4; i++) {
                if (round > 0 || i > 0) controls.next();
                seen.add(controls.getCurrentIndex());
            }
            assertEquals("round " + round, 4, seen.size());
        }
    }

    @Test
    public void theNotificationButtonsReachThePlayer() throws Exception {
        open(a);
        awaitState(Player.STATE_READY);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(3, notification.actions.length);

        notification.actions[2].actionIntent.send();
        idle();
        assertEquals(Uri.fromFile(b), currentUri());
        notification.actions[0].actionIntent.send();
        idle();
        assertEquals(Uri.fromFile(a), currentUri());

        awaitState(Player.STATE_READY);
        notification.actions[1].actionIntent.send();
        idle();
        assertFalse(player().isPlaying());
        assertTrue(service.isPaused());

        // Closing stops the player and the service.
        notification.deleteIntent.send();
        idle();
        assertEquals(Player.STATE_IDLE, player().getPlaybackState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(activityController.get().isFinishing());
    }

    @Test
    public void theMiniPlayerShowsTheCurrentTitle() throws Exception {
        MusicPlayerController controller = new MusicPlayerController();
        FMMusicPlayerLayout bar = new FMMusicPlayerLayout(app, null);
        controller.init(app, controls -> { }, () -> { });
        controller.connect();
        idle();
        controller.updateQueue(PlayList.fromFolder(a));
        controller.seekTo(1);
        idle();
        assertEquals(Uri.fromFile(b), currentUri());
        bar.setPlayItem(controller.getControls().getCurrentItem());
        assertEquals("b.wav", ((TextView) bar.findViewById(R.id.bottom_player_name)).getText().toString());
        controller.disconnect();
    }
}
