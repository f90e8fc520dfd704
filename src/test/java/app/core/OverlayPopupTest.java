package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The bottom pop-up menu: a tap on an entry runs its action and closes the menu. */
@RunWith(RobolectricTestRunner.class)
public class OverlayPopupTest {
    @Test
    public void tapRunsTheActionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        OverlayPopup popup = new OverlayPopup(activity, true) {
            @Override
            public void onDismissed() {
                events.add("dismissed");
            }
        };
        ActionMenuItem share = new ActionMenuItem(null, "Share").setOnMenuItemClickListener(item -> {
            events.add(item.getTitle().toString());
            return true;
        });
        popup.showWithItems(Collections.singletonList(share));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShown());

        share.getItemView().performClick();
        assertEquals(List.of("Share", "dismissed"), events);
        assertFalse(popup.isShown());
    }
}
