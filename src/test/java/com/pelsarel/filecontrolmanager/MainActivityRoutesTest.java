package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.Player;

import com.github.talroro.M3PlayerActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.module.audio.FMAudioPlayerService;
import com.pelsarel.files.manager.MediaTests;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.core.RecentFilesFragment;
import app.core.ShortcutAdapter;
import app.core.VideoItem;

/** Where MainActivity hands a tapped file and a home entry. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityRoutesTest {
    private Application app;
    private File music;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Browsing.allowAllFilesAccess();
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lays the home page's list out and taps the entry with the title. */
    static void tapHomeEntry(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ShortcutAdapter.ItemHolder row = (ShortcutAdapter.ItemHolder) list.getChildViewHolder(list.getChildAt(i));
            if (row.title.getText().toString().equals(title)) {
                row.itemView.performClick();
            }
        }
    }

    @Test
    public void aTappedSongPlaysInThePlayerWithItsFolderAsTheQueue() throws Exception {
        MediaTests.writeWav(new File(music, "a.wav"));
        File song = MediaTests.writeWav(new File(music, "b.wav"));
        MainActivity activity = start();
        activity.openPath(music.getAbsolutePath());
        Browsing.tap(activity, "b.wav");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMAudioPlayerActivity.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(FMAudioPlayerActivity.class, started).setup();
        FMAudioPlayerService service = MediaTests.audioService();
        MediaTests.awaitState(service.getPlayer(), Player.STATE_READY);
        assertEquals(Uri.fromFile(song), service.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertEquals(2, service.getPlaylistItems().size());
        MediaTests.releaseAudioService();
    }

    /** Home > Music > a folder > a song: back on the Music page, its mini player names the song and follows the next. */
    @Test
    public void theMusicPagesMiniPlayerFollowsTheSongPlaying() throws Exception {
        for (String name : new String[] {"a.wav", "b.wav"}) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.DATA, MediaTests.writeWav(new File(music, name)).getPath());
            song.put(MediaStore.Audio.Media.BUCKET_ID, "7");
            song.put(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, "Music");
            app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        tapHomeEntry(activity, "Music");
        Browsing.tap(activity, "Music");
        Browsing.tap(activity, "a.wav");
        controller.pause().stop();
        ActivityController<FMAudioPlayerActivity> player =
                Robolectric.buildActivity(FMAudioPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        TextView title = player.get().findViewById(R.id.audio_title);
        MediaTests.await(() -> title.getText().length() > 0);
        // Back, as Android orders it: the player pauses, the main screen comes back, the player goes.
        player.pause();
        controller.restart().resume();
        player.stop().destroy();

        TextView name = activity.findViewById(R.id.bottom_player_name);
        MediaTests.await(() -> "a.wav".contentEquals(name.getText()));
        assertEquals("a.wav", name.getText().toString());
        app.sendBroadcast(new Intent(FMAudioPlayerService.ACTION_NEXT).setPackage(app.getPackageName()));
        MediaTests.await(() -> "b.wav".contentEquals(name.getText()));
        assertEquals("b.wav", name.getText().toString());
        controller.pause().stop().destroy();
    }

    /** The second of three videos shown in a folder plays with the third as its next and the first as its previous. */
    @Test
    public void aTappedVideoPlaysWithItsFolderAsThePlaylist() throws Exception {
        for (int i = 0; i < 3; i++) {
            MediaTests.writeWav(new File(music, "clip" + i + ".mp4"));
        }
        MainActivity activity = start();
        activity.openPath(music.getAbsolutePath());
        List<Uri> rows = new ArrayList<>();
        for (String name : Browsing.names(activity)) {
            rows.add(Uri.fromFile(new File(music, name)));
        }
        Browsing.tap(activity, rows.get(1).getLastPathSegment());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(M3PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(rows.get(1), started.getData());
        ActivityController<M3PlayerActivity> controller = Robolectric.buildActivity(M3PlayerActivity.class, started).setup();
        M3PlayerActivity player = controller.get();
        MediaTests.await(() -> player.playlistManager.getItems().size() == 3);
        List<Uri> playlist = new ArrayList<>();
        for (VideoItem item : player.playlistManager.getItems()) {
            playlist.add(item.getUri());
        }
        assertEquals(Arrays.asList(rows.get(1), rows.get(2), rows.get(0)), playlist);
        player.findViewById(R.id.nextButton).performClick();
        assertEquals(rows.get(2), M3PlayerActivity.Companion.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.playerControls.isPrevEnabled());
        controller.pause().stop().destroy();
    }

    @Test
    public void theRecentFilesEntryOpensItsCategoryPage() {
        MainActivity activity = start();
        tapHomeEntry(activity, "Recent files");

        assertEquals("log://", activity.getCurrentPath());
        assertTrue(Browsing.shown(activity) instanceof RecentFilesFragment);
        activity.onBackPressed();
        assertEquals("#home_page#", activity.getCurrentPath());
    }

    @Test
    public void theSettingsEntryOpensTheSettings() {
        MainActivity activity = start();
        tapHomeEntry(activity, "Settings");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FMSettingActivity.class.getName(), started.getComponent().getClassName());
    }
}
