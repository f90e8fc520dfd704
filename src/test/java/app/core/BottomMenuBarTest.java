package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The bottom menu bar shows an entry per item and a tap runs the item's action. */
@RunWith(RobolectricTestRunner.class)
public class BottomMenuBarTest {
    @Test
    public void tapRunsTheItemsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        BottomMenuBar bar = new BottomMenuBar(activity, false);
        List<MenuItem> clicked = new ArrayList<>();
        ActionMenuItem delete = bar.addMenuItem("Delete", android.R.drawable.ic_menu_delete, item -> clicked.add(item));

        ViewGroup entry = (ViewGroup) ((ViewGroup) bar.getView()).getChildAt(0);
        assertEquals("Delete", ((TextView) entry.findViewById(R.id.btn_menu_bottom)).getText().toString());
        entry.performClick();
        assertEquals(1, clicked.size());
        assertSame(delete, clicked.get(0));
    }
}
