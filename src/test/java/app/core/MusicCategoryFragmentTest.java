package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.pelsarel.filecontrolmanager.Browsing;

/** The music category: the folders that hold songs, as tiles with their counts. */
@RunWith(RobolectricTestRunner.class)
public class MusicCategoryFragmentTest {

    private static void addSong(File file, String bucketId) throws Exception {
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, 100);
        FMApplication.getInstance().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void folderTilesWithCounts() throws Exception {
        Browsing.allowAllFilesAccess();
        File root = Environment.getExternalStorageDirectory();
        addSong(new File(root, "Music/Jazz/a.mp3"), "7");
        addSong(new File(root, "Music/Jazz/b.mp3"), "7");
        addSong(new File(root, "Download/c.mp3"), "8");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        MusicCategoryFragment fragment = new MusicCategoryFragment(activity, FileProvider.getInstance(), null);
        activity.setContentView(fragment);
        fragment.openPath("gallery://music");
        AppCategoryFragmentTest.shown(fragment, "");
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = fragment.getRecyclerView();
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(((TextView) grid.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        tiles.sort(null);
        assertEquals(List.of("Download (1)", "Jazz (2)"), tiles);
    }
}
