package app.core;

import org.robolectric.shadows.ShadowMediaScannerConnection;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The videos category: folders with their counts, a folder's videos newest first, rename and delete. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreVideoProviderTest {
    private ContentResolver resolver;
    private File trip;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        resolver = FMApplication.getInstance().getContentResolver();
        trip = new File(Environment.getExternalStorageDirectory(), "Movies/Trip");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        addVideo(new File(trip, "beach.mp4"), "11", 100);
        addVideo(new File(trip, "hill.mp4"), "11", 300);
        addVideo(new File(trip, "lake.mp4"), "11", 200);
        addVideo(new File(camera, "party.mp4"), "22", 50);
    }

    /** A video file of 10 bytes and its row, as the media scanner writes it. */
    private void addVideo(File file, String bucketId, long modifiedSeconds) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[10]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        values.put(MediaStore.Video.Media.TITLE, FileNames.getBaseName(file.getName()));
        values.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Video.Media.SIZE, 10);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, modifiedSeconds);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getName() + (item.getExtra("item_count") != null ? "=" + item.getExtra("item_count") : ""));
        }
        return names;
    }

    private FileItem bucket(String name) throws Exception {
        for (FileItem item : FileProvider.getInstance().listFiles("gallery://video")) {
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void foldersAndTheirVideosNewestFirst() throws Exception {
        assertEquals(List.of("Trip=3", "Camera=1"), names(FileProvider.getInstance().listFiles("gallery://video")));
        assertEquals(300_000L, bucket("Trip").lastModified());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath("gallery://video");
        assertEquals(List.of("Trip", "Camera"), Browsing.names(activity));
        Browsing.tap(activity, "Trip");
        assertEquals(List.of("hill.mp4", "lake.mp4", "beach.mp4"), Browsing.names(activity));
        // One page of one video, from the second on.
        assertEquals(List.of("lake.mp4"), names(new MediaStoreVideoProvider(resolver).listVideos("11", 1, 1, trip.getPath())));
    }

    @Test
    public void renameMovesTheFileAndItsRow() throws Exception {
        FileItem trip = bucket("Trip");
        VideoItem hill = (VideoItem) FileProvider.getInstance().listFilesFiltered(trip, false, item -> true).get(0);
        MediaStoreVideoProvider provider = new MediaStoreVideoProvider(resolver);

        assertTrue(provider.renameItem(hill.getId(), "summit.mp4"));

        assertFalse(new File(this.trip, "hill.mp4").exists());
        assertTrue(new File(this.trip, "summit.mp4").exists());
        // The move drops the old row and hands the new path to the media scanner, which writes its row.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(this.trip, "summit.mp4").getPath()));
    }

    @Test
    public void deleteOneVideoAndAFolder() throws Exception {
        FileItem trip = bucket("Trip");
        VideoItem hill = (VideoItem) FileProvider.getInstance().listFilesFiltered(trip, false, item -> true).get(0);
        MediaStoreVideoProvider provider = new MediaStoreVideoProvider(resolver);

        assertTrue(provider.deleteFile(hill.getId()));
        assertFalse(new File(this.trip, "hill.mp4").exists());

        assertTrue(provider.deleteBucket("11", this.trip.getPath()));
        assertEquals(0, this.trip.list().length);
        try (Cursor rows = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
        assertEquals(List.of("Camera=1"), names(FileProvider.getInstance().listFiles("gallery://video")));
    }
}
