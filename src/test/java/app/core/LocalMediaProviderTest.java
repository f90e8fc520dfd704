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

/** The images category: the albums with their counts, newest first, and an album's images, newest first. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaProviderTest {

    private static void addImage(File file, String bucketId, long modifiedSeconds) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modifiedSeconds);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        FMApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getName() + (item.getExtra("item_count") != null ? "=" + item.getExtra("item_count") : ""));
        }
        return names;
    }

    @Test
    public void albumsAndTheirImages() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        addImage(new File(root, "DCIM/Camera/a.jpg"), "1", 100);
        addImage(new File(root, "DCIM/Camera/b.jpg"), "1", 400);
        addImage(new File(root, "Pictures/Shots/c.png"), "2", 200);

        List<FileItem> albums = FileProvider.getInstance().listFiles("gallery://local");
        assertEquals(List.of("Camera=2", "Shots=1"), names(albums));

        List<FileItem> camera = FileProvider.getInstance().listFilesFiltered(albums.get(0), false, item -> true);
        assertEquals(List.of("b.jpg", "a.jpg"), names(camera));
        assertEquals("pic://" + new File(root, "DCIM/Camera/b.jpg").getPath(), camera.get(0).getIdentifier());
    }
}
