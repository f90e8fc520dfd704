package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The view and sort menu of the main screen, from the toolbar's popup, orders and shows the
 * browser's rows as chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSortPopupTest {

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizeAndViewChosenInTheMenuOrderAndShowTheRows() throws Exception {
        Browsing.allowAllFilesAccess();
        File root = new File(Environment.getExternalStorageDirectory(), "sizes");
        root.mkdirs();
        write(new File(root, "a.txt"), 300);
        write(new File(root, "b.txt"), 100);
        write(new File(root, "c.txt"), 200);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(root.getAbsolutePath());
        Browsing.shown(activity);

        Browsing.toolbarAction(activity, R.string.view_sort_menu);
        View menu = Browsing.topWindow(activity);
        menu.findViewById(R.id.sort_grid3).performClick();
        menu.findViewById(R.id.view_type_grid3).performClick();
        menu.findViewById(R.id.view_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("b.txt", "c.txt", "a.txt"), Browsing.names(activity));
        assertEquals(2, Browsing.shown(activity).getViewMode() / 3);
    }
}
