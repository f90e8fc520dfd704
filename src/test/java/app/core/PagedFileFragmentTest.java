package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The images of an album: ten a page, and the next page once pulled up at the end. */
@RunWith(RobolectricTestRunner.class)
public class PagedFileFragmentTest {

    private static MotionEvent touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void loadsTheNextPage() throws Exception {
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
        album.mkdirs();
        for (int i = 0; i < 15; i++) {
            File image = new File(album, "p" + i + ".jpg");
            image.createNewFile();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, image.getPath());
            values.put(MediaStore.Images.Media.BUCKET_ID, "5");
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Trip");
            values.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 - i);
            FMApplication.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PagedFileFragment fragment = new PagedFileFragment(activity, null, null);
        activity.setContentView(fragment);

        fragment.openPath("gallery://local/buckets/5");
        AppCategoryFragmentTest.shown(fragment, "");
        assertEquals(10, fragment.getItemCount());

        RecyclerView grid = fragment.getRecyclerView();
        grid.measure(1080, 20000);
        grid.layout(0, 0, 1080, 20000);
        fragment.touchListener.onTouch(grid, touch(MotionEvent.ACTION_DOWN, 900));
        fragment.touchListener.onTouch(grid, touch(MotionEvent.ACTION_MOVE, 700));
        fragment.touchListener.onScrollStateChanged(grid, RecyclerView.SCROLL_STATE_IDLE);
        AppCategoryFragmentTest.shown(fragment, "");
        assertEquals(15, fragment.getItemCount());
    }
}
