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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.core.RecentFilesFragment;
import app.core.ShortcutAdapter;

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
    private static void tapHomeEntry(MainActivity activity, String title) {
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

    @Test
    public void aTappedVideoStartsTheVideoPlayer() throws Exception {
        File video = new File(music, "clip.mp4");
        assertTrue(video.createNewFile());
        MainActivity activity = start();
        activity.openPath(music.getAbsolutePath());
        Browsing.tap(activity, "clip.mp4");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(M3PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Uri.fromFile(video), started.getData());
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
