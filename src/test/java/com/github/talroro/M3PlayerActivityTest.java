package com.github.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.core.AdViewHost;
import app.core.FileAccessDelegate;
import app.core.FileAccessFacade;

import com.pelsarel.files.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The video player started the way Android starts it: a VIEW intent with a video type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // FMApplication is not in the build yet (left-out list)
public class M3PlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<M3PlayerActivity> controller;

    /** FileAccessBridge (left out until FMApplication) stands behind the facade in the app. */
    static class TestFiles implements FileAccessDelegate {
        @Override public void runOnUi(Runnable runnable) { runnable.run(); }
        @Override public String getMimeType(Uri uri) { return "video/*"; }
        @Override public AdViewHost getPicker(Activity activity) { return null; }
        @Override public List<Uri> getUrisInBucket(String bucket) { return Collections.emptyList(); }
        @Override public boolean hasPermission(Activity activity) { return true; }
        @Override public String getDownloadDir() { throw new UnsupportedOperationException(); }
        @Override public String getDisplayName(Uri uri) { throw new UnsupportedOperationException(); }
        @Override public void loadImage(String path, ImageView imageView, Context context) { throw new UnsupportedOperationException(); }
        @Override public boolean isMediaUri(Uri uri) { return false; }
        @Override public void openFile(Activity activity, Uri uri) { throw new UnsupportedOperationException(); }
        @Override public void openUrl(String url) { throw new UnsupportedOperationException(); }
        @Override public void deleteUri(Activity activity, Uri uri, Runnable start, Runnable end) { throw new UnsupportedOperationException(); }
        @Override public String getCacheDir() { return null; }
        @Override public ParcelFileDescriptor openDescriptor(Uri uri) { return null; }
        @Override public String readStream(InputStream inputStream) { throw new UnsupportedOperationException(); }
        @Override public FileChannel openChannel(Uri uri) { return null; }
        @Override public String getPathFromUri(Uri uri) { return uri.getPath(); }
    }

    @Before
    public void setUp() {
        FileAccessFacade.INSTANCE.setDelegate(new TestFiles());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** One second of 8 kHz mono 16-bit PCM in a WAV container: 16 KB. */
    private File writeClip(String name) throws IOException {
        int samples = 8000;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        buffer.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) buffer.putShort((short) (Math.sin(i / 8.0) * 8000));
        File file = folder.newFile(name);
        Files.write(file.toPath(), buffer.array());
        return file;
    }

    private M3PlayerActivity start(File file, File... others) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "video/*");
        if (others.length > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (File other : others) paths.add(other.getPath());
            intent.putStringArrayListExtra(M3PlayerActivity.EXTRA_PATHS, paths);
        }
        controller = Robolectric.buildActivity(M3PlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static ExoPlayer player() {
        return M3PlayerActivity.Companion.getExoPlayer();
    }

    /** Runs the main looper until the player thread reports [state]. */
    private static void awaitState(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (player().getPlaybackState() != state && System.currentTimeMillis() < end) {
            // The player thread's delayed work waits on the clock that the main looper advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertEquals(state, player().getPlaybackState());
    }

    private static Uri currentUri() {
        return player().getCurrentMediaItem().localConfiguration.uri;
    }

    @Test
    public void startsFromIntentAndPlaysTheItem() throws Exception {
        File clip = writeClip("clip.wav");
        start(clip);
        awaitState(Player.STATE_READY);
        assertEquals(Uri.fromFile(clip), currentUri());
        assertTrue(player().isPlaying());
    }
}
