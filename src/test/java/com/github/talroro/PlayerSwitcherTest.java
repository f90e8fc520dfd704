package com.github.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.media3.common.Player;
import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pelsarel.files.manager.MediaTests;
import com.pelsarel.files.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.FileAccessFacade;
import app.core.PlayerSwitcher;

/**
 * Cast: with Play services present and a cast device on the network, the route button shows and
 * playback moves to the cast player and back. Play services and the device are mocks here.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSwitcherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MockedStatic<GoogleApiAvailability> playServices;
    private MockedStatic<CastContext> cast;
    private ActivityController<M3PlayerActivity> controller;

    @Before
    public void setUp() {
        FileAccessFacade.INSTANCE.setDelegate(new M3PlayerActivityTest.TestFiles());
        GoogleApiAvailability availability = mock(GoogleApiAvailability.class);
        when(availability.isGooglePlayServicesAvailable(any(Context.class))).thenReturn(ConnectionResult.SUCCESS);
        playServices = mockStatic(GoogleApiAvailability.class);
        playServices.when(GoogleApiAvailability::getInstance).thenReturn(availability);
        CastContext device = mock(CastContext.class);
        when(device.getCastState()).thenReturn(CastState.NOT_CONNECTED);
        when(device.getMergedSelector()).thenReturn(MediaRouteSelector.EMPTY);
        when(device.getSessionManager()).thenReturn(mock(SessionManager.class));
        cast = mockStatic(CastContext.class);
        cast.when(() -> CastContext.getSharedInstance(any(Context.class))).thenReturn(device);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        cast.close();
        playServices.close();
    }

    @Test
    public void routeButtonShowsAndPlaybackMovesToTheCastPlayerAndBack() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(MediaTests.writeWav(folder.newFile("clip.wav"))), "video/*");
        controller = Robolectric.buildActivity(M3PlayerActivity.class, intent).setup();
        M3PlayerActivity activity = controller.get();
        PlayerSwitcher switcher = activity.getPlayerSwitcher();
        assertNotNull(switcher);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mediaRouteButton).getVisibility());

        switcher.onCastSessionAvailable();
        assertTrue(switcher.isCastPlayerActive());
        assertSame(switcher.getCastPlayer(), activity.mediaSession.getPlayer());
        assertSame(switcher.getCastPlayer(), activity.playerView.getPlayer());
        assertFalse(activity.findViewById(R.id.speedButton).isEnabled());

        switcher.onCastSessionUnavailable();
        assertFalse(switcher.isCastPlayerActive());
        Player local = M3PlayerActivity.Companion.getExoPlayer();
        assertSame(local, activity.mediaSession.getPlayer());
        assertTrue(activity.findViewById(R.id.speedButton).isEnabled());
    }

    @Test
    public void castSessionAfterTheClipHasEndedMovesToTheCastPlayer() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(MediaTests.writeWav(folder.newFile("clip.wav"))), "video/*");
        controller = Robolectric.buildActivity(M3PlayerActivity.class, intent).setup();
        M3PlayerActivity activity = controller.get();
        Player local = M3PlayerActivity.Companion.getExoPlayer();
        MediaTests.awaitState(local, Player.STATE_READY);
        local.seekTo(local.getDuration());
        MediaTests.awaitState(local, Player.STATE_ENDED);

        activity.getPlayerSwitcher().onCastSessionAvailable();
        assertTrue(activity.getPlayerSwitcher().isCastPlayerActive());
        assertSame(activity.getPlayerSwitcher().getCastPlayer(), activity.mediaSession.getPlayer());
    }
}
