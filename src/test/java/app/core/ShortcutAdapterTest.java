package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.pelsarel.filecontrolmanager.Browsing;

/** The home page's shortcuts: the storage with used / total space, a folder opened on tap, their icons. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutAdapterTest {

    @Test
    public void storageShortcutShowsSpaceAndAFolderShortcutOpensIt() {
        Browsing.allowAllFilesAccess();
        File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShortcutAdapter adapter = new ShortcutAdapter(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ShortcutAdapter.ItemHolder storage = (ShortcutAdapter.ItemHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Internal storage", storage.title.getText().toString());
        assertTrue(storage.description.getText().toString().matches(".+ / .+"));

        ShortcutAdapter.ItemHolder download = (ShortcutAdapter.ItemHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(Environment.DIRECTORY_DOWNLOADS, download.title.getText().toString());
        download.itemView.performClick();
        assertEquals(downloads.getAbsolutePath(), activity.getCurrentPath());
    }

    @Test
    public void everyHomeShortcutShowsAnIcon() {
        Browsing.allowAllFilesAccess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView home = activity.findViewById(R.id.home_list);
        home.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 720, 8000);
        assertEquals(home.getAdapter().getItemCount(), home.getChildCount());
        for (int i = 0; i < home.getChildCount(); i++) {
            ShortcutAdapter.ItemHolder row = (ShortcutAdapter.ItemHolder) home.getChildViewHolder(home.getChildAt(i));
            assertTrue(row.title.getText().toString(), row.icon.getDrawable() != null
                    && row.icon.getDrawable().getIntrinsicWidth() > 0);
        }
    }
}
