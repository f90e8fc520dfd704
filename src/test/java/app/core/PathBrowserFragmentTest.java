package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;
import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The drill-down of grouped results: a tap opens a group, a long press selects, back first ends
 * selecting and then goes up to the groups again.
 */
@RunWith(RobolectricTestRunner.class)
public class PathBrowserFragmentTest {

    @Test
    public void downAGroupAndBackUp() {
        File root = AppFolderProviderTest.installMapsWithFolders();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PathBrowserFragment fragment = new PathBrowserFragment();
        Bundle args = new Bundle();
        args.putString(BaseFileFragment.ARG_PATH, "appfolder://");
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.file_list);
        FMPathIndicatorView bar = fragment.getView().findViewById(R.id.address_bar);

        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Maps", ((TextView) list.getChildAt(0).findViewById(R.id.row_name)).getText().toString());

        list.getChildAt(0).performClick();
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertArrayEquals(new String[]{"Results", "Maps"}, bar.getDisplayPaths());

        list.getChildAt(0).performLongClick();
        assertTrue(fragment.isSelectionMode());
        assertTrue(fragment.onBackPressed());
        assertFalse(fragment.isSelectionMode());
        assertEquals(2, list.getAdapter().getItemCount());

        assertTrue(fragment.onBackPressed());
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(fragment.onBackPressed());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
