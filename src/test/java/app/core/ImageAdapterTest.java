package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The thumbnail strip over a folder's images that the test wrote. */
@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

    @Test
    public void bindsRotatedThumbnailsAndReportsTheTap() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Strip");
        folder.mkdirs();
        PhotoActionsTest.writeJpeg(folder, "a.jpg", ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        PhotoActionsTest.writeJpeg(folder, "b.jpg");
        DirectoryListing listing = new DirectoryListing(FileProvider.getInstance(), folder.getAbsolutePath(),
                Environment.getExternalStorageDirectory().getAbsolutePath(), null,
                (a, b) -> a.getName().compareTo(b.getName()), null);
        List<Integer> taps = new ArrayList<>();
        ImageAdapter adapter = new ImageAdapter(listing, taps::add);

        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
        activity.setContentView(strip);
        strip.measure(1000, 200);
        strip.layout(0, 0, 1000, 200);
        assertEquals(2, strip.getChildCount());

        ImageView first = strip.getChildAt(0).findViewById(R.id.res);
        ImageView second = strip.getChildAt(1).findViewById(R.id.res);
        PhotoActionsTest.waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
        Bitmap rotated = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertEquals(40, ((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.wd, shadowOf(strip.getChildAt(0).findViewById(R.id.border).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.we, shadowOf(strip.getChildAt(1).findViewById(R.id.border).getBackground()).getCreatedFromResId());

        second.performClick();
        assertEquals(List.of(1), taps);
    }
}
