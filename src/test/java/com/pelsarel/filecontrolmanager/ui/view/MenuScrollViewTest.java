package com.pelsarel.filecontrolmanager.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionMenuItem;

/** The menu panel shows an item's title and a tap runs the item's action. */
@RunWith(RobolectricTestRunner.class)
public class MenuScrollViewTest {
    @Test
    public void tapRunsTheItemsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuScrollView panel = new MenuScrollView(activity, null);
        List<MenuItem> clicked = new ArrayList<>();
        ActionMenuItem copy = new ActionMenuItem(null, "Copy");
        panel.showMenu(copy, item -> clicked.add(item));

        TextView entry = (TextView) copy.getItemView();
        assertEquals("Copy", entry.getText().toString());
        entry.performClick();
        assertEquals(1, clicked.size());
        assertSame(copy, clicked.get(0));
    }
}
