package com.github.talroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AudioTrackFragment;
import app.core.MediaInfoFragment;
import app.core.SheetFragment;
import app.core.SubtitleTrackFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.core.AdViewHost;
import app.core.FileAccessDelegate;
import app.core.FileAccessFacade;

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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The video player started the way Android starts it: a VIEW intent with a video type. */
@RunWith(RobolectricTestRunner.class)
public class M3PlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<M3PlayerActivity> controller;

    /** Stands behind the facade in place of the app's FileAccessBridge: the test's clips are plain files. */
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
        return MediaTests.writeWav(folder.newFile(name));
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
        MediaTests.awaitState(player(), state);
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
    /** The sheet's current page, after the looper has run the fragment transactions. */
    private static Fragment menuPage(M3PlayerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        SheetFragment sheet = (SheetFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return sheet.getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void clickRow(Fragment page, int listId, int position) {
        RecyclerView list = page.requireView().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void nextPreviousAndRemoveFollowTheThreeItemPlaylist() throws Exception {
        File first = writeClip("a.wav");
        File second = writeClip("b.wav");
        File third = writeClip("c.wav");
        M3PlayerActivity activity = start(first, second, third);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.playlistManager.getItems().size());

        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(Uri.fromFile(second), currentUri());
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(Uri.fromFile(third), currentUri());
        assertFalse(activity.playerControls.isNextEnabled());
        activity.findViewById(R.id.prevButton).performClick();
        assertEquals(Uri.fromFile(second), currentUri());
        assertTrue(activity.playerControls.isPrevEnabled());

        // Removing the playing item plays the one that took its place.
        assertTrue(activity.playlistManager.removeItem(Uri.fromFile(second)));
        assertEquals(2, activity.playlistManager.getItems().size());
        assertEquals(Uri.fromFile(third), currentUri());
        awaitState(Player.STATE_READY);
    }

    @Test
    public void audioTrackPickAndSubtitlesOffChangeTheTrackSelection() throws Exception {
        M3PlayerActivity activity = start(writeClip("clip.wav"));
        awaitState(Player.STATE_READY);

        activity.findViewById(R.id.audioTrackButton).performClick();
        menuPage(activity).requireView().findViewById(R.id.audioTrackItem).performClick();
        Fragment audio = menuPage(activity);
        assertTrue(audio instanceof AudioTrackFragment);
        clickRow(audio, R.id.trackList, 0);
        TrackGroup group = player().getCurrentTracks().getGroups().get(0).getMediaTrackGroup();
        assertTrue(player().getTrackSelectionParameters().overrides.containsKey(group));

        activity.findViewById(R.id.subtitleButton).performClick();
        menuPage(activity).requireView().findViewById(R.id.subtitleTrackItem).performClick();
        Fragment subtitles = menuPage(activity);
        assertTrue(subtitles instanceof SubtitleTrackFragment);
        // With no text track the only row is "off".
        clickRow(subtitles, R.id.subtitle_track_list, 0);
        assertTrue(player().getTrackSelectionParameters().disabledTrackTypes.contains(C.TRACK_TYPE_TEXT));
    }

    @Test
    public void sheetMenuKeepsItsVariantWhenTheActivityIsRecreated() throws Exception {
        M3PlayerActivity activity = start(writeClip("clip.wav"));
        activity.findViewById(R.id.moreButton).performClick();
        menuPage(activity);
        controller.recreate();
        // The sheet opens the menu as variant 1 (R.layout.playerMenuAlt); the restored menu keeps it.
        assertEquals(1, menuPage(controller.get()).requireArguments().getInt("variant"));
    }

    @Test
    public void externalSubtitleAttachesAndKeepsThePosition() throws Exception {
        M3PlayerActivity activity = start(writeClip("clip.wav"));
        awaitState(Player.STATE_READY);
        player().pause();
        player().seekTo(400);
        File srt = folder.newFile("clip.srt");
        Files.write(srt.toPath(), "1\n00:00:00,000 --> 00:00:01,000\nHello\n".getBytes());

        activity.findViewById(R.id.subtitleButton).performClick();
        menuPage(activity).requireView().findViewById(R.id.subtitleTrackItem).performClick();
        menuPage(activity).requireView().findViewById(R.id.subtitle_action_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));

        MediaItem.SubtitleConfiguration subtitle =
                player().getCurrentMediaItem().localConfiguration.subtitleConfigurations.get(0);
        assertEquals(Uri.fromFile(srt), subtitle.uri);
        assertEquals(MimeTypes.APPLICATION_SUBRIP, subtitle.mimeType);
        assertEquals(400, player().getCurrentPosition());
    }

    @Test
    public void aspectRatioButtonCyclesTheResizeMode() throws Exception {
        M3PlayerActivity activity = start(writeClip("clip.wav"));
        View button = activity.findViewById(R.id.aspectRatioButton);
        button.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        button.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, activity.playerView.getResizeMode());
        button.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, activity.playerView.getResizeMode());
        AspectRatioFrameLayout frame = activity.findViewById(R.id.aspectRatioFrame);
        // The fixed 16:9 entry shapes the frame.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        assertEquals(900, frame.getMeasuredHeight());
    }

    @Test
    public void mediaInfoListsTheFileRows() throws Exception {
        File clip = writeClip("clip.wav");
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        M3PlayerActivity activity = start(clip);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.moreButton).performClick();
        menuPage(activity).requireView().findViewById(R.id.mediaInfoItem).performClick();
        Fragment info = menuPage(activity);
        assertTrue(info instanceof MediaInfoFragment);
        RecyclerView list = info.requireView().findViewById(R.id.trackList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.info_value);
            if (value != null) texts.add(value.getText().toString());
        }
        // File name, path, size and detail, then resolution, frame rate and duration; no bitrate.
        assertEquals(7, texts.size());
        assertEquals("clip.wav", texts.get(0));
        assertEquals(clip.getPath(), texts.get(1));
        assertEquals("320 x 240", texts.get(4));
        assertEquals("00:01", texts.get(6));
    }

    @Test
    public void longPressPlaysFasterWhileHeld() throws Exception {
        M3PlayerActivity activity = start(writeClip("clip.wav"));
        awaitState(Player.STATE_READY);
        M3CustomPlayerView view = activity.playerView;
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2f, player().getPlaybackParameters().speed, 0f);

        long later = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1f, player().getPlaybackParameters().speed, 0f);
    }
}
