package com.pelsarel.filecontrolmanager.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.io.File;

import app.core.TabController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The window list: a new window, lock a tab, close tabs but never the last, switch to a tab. */
@RunWith(RobolectricTestRunner.class)
public class FMMultiWindowActivityTest {
    private static View child(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void lockCloseAndSwitchTabs() {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        MainActivity main = mainWithTabs(music, movies);
        TabController tabs = main.getTabController();

        FMMultiWindowActivity windows = openWindows(main);
        RecyclerView list = windows.findViewById(R.id.window_container);
        child(list, 1, R.id.lock_status).performClick();
        assertTrue(tabs.getTab(1).isLocked());
        assertEquals(View.INVISIBLE, child(list, 1, R.id.window_close).getVisibility());

        child(list, 0, R.id.window_close).performClick();
        child(list, 1, R.id.window_close).performClick();
        assertEquals(1, tabs.getTabCount());
        child(list, 0, R.id.window_close).performClick();
        assertEquals(1, tabs.getTabCount());

        tabs.openTab(movies.getAbsolutePath());
        child(list, 0, R.id.multi_window_item_root).performClick();
        assertEquals(music.getAbsolutePath(), main.getCurrentPath());
        assertTrue(windows.isFinishing());
    }

    @Test
    public void aSecondTapOnAClosingWindowClosesNothingMore() {
        MainActivity main = mainWithTabs(new File(Environment.getExternalStorageDirectory(), "Music"),
                new File(Environment.getExternalStorageDirectory(), "Movies"));
        TabController tabs = main.getTabController();
        int count = tabs.getTabCount();

        FMMultiWindowActivity windows = openWindows(main);
        RecyclerView list = windows.findViewById(R.id.window_container);
        View close = child(list, 0, R.id.window_close);
        close.performClick();
        close.performClick(); // the row is still on its way out
        assertEquals(count - 1, tabs.getTabCount());
    }

    /** The main screen, with all-files access, and a tab opened on each folder (made if missing). */
    private static MainActivity mainWithTabs(File... folders) {
        Browsing.allowAllFilesAccess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (File folder : folders) {
            folder.mkdirs();
            main.getTabController().openTab(folder.getAbsolutePath());
        }
        return main;
    }

    private static FMMultiWindowActivity openWindows(MainActivity main) {
        Browsing.toolbarAction(main, R.string.aw);
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FMMultiWindowActivity.class, started).setup().get();
    }

    @Test
    public void aNewWindowOpensAtTheFolderShownThenSwitchAndClose() {
        Browsing.allowAllFilesAccess();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        music.mkdirs();
        movies.mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath(music.getAbsolutePath());
        FMMultiWindowActivity windows = openWindows(main);
        MenuBuilder menu = new MenuBuilder(windows);
        windows.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_new_window, 0);
        RecyclerView list = windows.findViewById(R.id.window_container);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, main.getTabController().getCurrentIndex());
        windows.finish();

        main.openPath(movies.getAbsolutePath());
        windows = openWindows(main);
        list = windows.findViewById(R.id.window_container);
        assertEquals("Music", ((TextView) child(list, 0, R.id.window_name)).getText().toString());
        assertEquals("Movies", ((TextView) child(list, 1, R.id.window_name)).getText().toString());
        child(list, 0, R.id.multi_window_item_root).performClick();
        assertEquals(music.getAbsolutePath(), main.getCurrentPath());

        child(list, 1, R.id.window_close).performClick();
        assertEquals(1, main.getTabController().getTabCount());
        assertEquals(music.getAbsolutePath(), main.getCurrentPath());
    }
}
