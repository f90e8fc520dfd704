package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The view and sort menu of the main screen, from the toolbar's popup, orders the browser's rows as
 * chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewSortPopupTest {

    private static View topWindow(MainActivity activity) {
        WindowManager windows = (WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        return shown.get(shown.size() - 1);
    }

    private static View entry(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entry(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void write(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizeChosenInTheMenuOrdersTheRowsBySize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File root = new File(Environment.getExternalStorageDirectory(), "sizes");
        root.mkdirs();
        write(new File(root, "a.txt"), 300);
        write(new File(root, "b.txt"), 100);
        write(new File(root, "c.txt"), 200);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(root.getAbsolutePath());
        Browsing.shown(activity);

        ((Toolbar) activity.findViewById(R.id.tool_top)).getMenu().performIdentifierAction(R.id.menu_overflow, 0);
        shadowOf(Looper.getMainLooper()).idle();
        entry(topWindow(activity), activity.getString(R.string.view_sort_menu)).performClick();
        View menu = topWindow(activity);
        menu.findViewById(R.id.sort_grid3).performClick();
        menu.findViewById(R.id.view_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("b.txt", "c.txt", "a.txt"), Browsing.names(activity));
    }
}
