package app.core;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelsarel.filecontrolmanager.FMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The music folders: each folder that holds songs, with its count, and a folder's songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicProviderTest {

    private static void addSong(File file, String bucketId, long modifiedSeconds) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, modifiedSeconds);
        FMApplication.getInstance().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void foldersWithCounts() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        addSong(new File(root, "Music/Jazz/a.mp3"), "7", 100);
        addSong(new File(root, "Music/Jazz/b.mp3"), "7", 50);
        addSong(new File(root, "Download/c.mp3"), "8", 10);

        List<String> folders = new ArrayList<>();
        List<FileItem> buckets = FileProvider.getInstance().listFiles("gallery://music");
        for (FileItem item : buckets) {
            folders.add(item.getName() + "=" + item.getExtra("item_count"));
        }
        assertEquals(List.of("Jazz=2", "Download=1"), folders);
        List<FileItem> jazz = FileProvider.getInstance().listFilesFiltered(buckets.get(0), false, item -> true);
        assertEquals("a.mp3", jazz.get(0).getName());
        assertEquals(2, jazz.size());
    }
}
