package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.BaseFragment;
import app.core.HomeFragment;
import app.core.ShortcutAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen browses the emulated internal storage through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Browsing.allowAllFilesAccess();
        root = Environment.getExternalStorageDirectory();
        new File(root, "Pictures/holiday").mkdirs();
        assertTrue(new File(root, "Pictures/beach.jpg").createNewFile());
        assertTrue(new File(root, "notes.txt").createNewFile());
        new File(root, "Music").mkdirs();
        assertTrue(new File(root, "Music/beach song.mp3").createNewFile());
    }


    private MainActivity shown;

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shown = controller.get();
        return shown;
    }

    /** No listing is left running into the next test. */
    @After
    public void settle() {
        if (shown != null) {
            Browsing.shown(shown);
        }
    }

    @Test
    public void startsAtTheHomePageWithTheStorageAndItsSpace() {
        MainActivity activity = start();
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
        RecyclerView home = activity.findViewById(R.id.home_list);
        home.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 720, 1280);
        ShortcutAdapter.ItemHolder storage = (ShortcutAdapter.ItemHolder) home.findViewHolderForAdapterPosition(0);
        assertEquals("Internal storage", storage.title.getText().toString());
        assertTrue(storage.description.getText().toString().matches(".+ / .+"));
        storage.itemView.performClick();
        assertTrue(Browsing.names(activity).containsAll(List.of("Pictures", "notes.txt")));
    }

    @Test
    public void internalStorageListsFoldersAndFiles() {
        MainActivity activity = start();
        activity.openPath(root.getAbsolutePath());
        assertTrue(Browsing.names(activity).containsAll(List.of("Pictures", "notes.txt")));
        assertEquals(List.of("Internal storage"), segments(activity));
    }

    @Test
    public void tapOnFolderOpensIt() {
        MainActivity activity = start();
        activity.openPath(root.getAbsolutePath());
        Browsing.tap(activity, "Pictures");
        assertEquals(new File(root, "Pictures").getAbsolutePath(), activity.getCurrentFragment().getPath());
        assertTrue(Browsing.names(activity).containsAll(List.of("holiday", "beach.jpg")));
    }

    @Test
    public void pathBarShowsThePathAndATapOnASegmentGoesThere() {
        MainActivity activity = start();
        activity.openPath(new File(root, "Pictures/holiday").getAbsolutePath());
        assertEquals(List.of("Internal storage", "Pictures", "holiday"), segments(activity));

        FMPathIndicatorView bar = activity.findViewById(R.id.address_bar);
        segmentView(bar, "Pictures").performClick();
        Browsing.shown(activity);
        assertEquals(new File(root, "Pictures").getAbsolutePath(), activity.getCurrentPath());
        assertEquals(List.of("Internal storage", "Pictures"), segments(activity));
    }

    @Test
    public void backGoesUpToTheParentFolder() {
        MainActivity activity = start();
        activity.openPath(new File(root, "Pictures/holiday").getAbsolutePath());
        activity.onBackPressed();
        assertEquals(new File(root, "Pictures").getAbsolutePath(), activity.getCurrentPath());
        assertEquals(List.of("Internal storage", "Pictures"), segments(activity));
    }

    @Test
    public void backAtTheStorageRootReturnsToTheHomePage() {
        MainActivity activity = start();
        activity.openPath(root.getAbsolutePath());
        Browsing.shown(activity);
        activity.onBackPressed();
        assertTrue(activity.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void backFirstEndsSelectingAllThenGoesUp() {
        MainActivity activity = start();
        activity.openPath(new File(root, "Pictures").getAbsolutePath());
        BaseFragment browser = Browsing.shown(activity);
        activity.setEditMode(true);
        browser.select(-1);
        assertEquals(Browsing.names(activity).size(), browser.getItems().size());

        activity.onBackPressed();
        assertFalse(browser.isSelectionMode());
        assertTrue(browser.getItems().isEmpty());
        assertEquals(new File(root, "Pictures").getAbsolutePath(), activity.getCurrentPath());
        activity.onBackPressed();
        assertEquals(root.getAbsolutePath(), activity.getCurrentPath());
    }

    @Test
    public void aFolderThatCannotBeReadSaysSo() {
        MainActivity activity = start();
        activity.openPath(new File(root, "missing").getAbsolutePath());
        Browsing.shown(activity);
        assertEquals(activity.getString(R.string.folder_not_readable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchBoxFindsFilesByName() {
        MainActivity activity = start();
        activity.openPath(root.getAbsolutePath());
        MenuItem item = ((Toolbar) activity.findViewById(R.id.tool_top)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) item.getActionView()).setQuery("BEACH", true);
        assertEquals(List.of("beach song.mp3", "beach.jpg"), sorted(Browsing.names(activity)));

        activity.onBackPressed();
        assertEquals(root.getAbsolutePath(), activity.getCurrentPath());
    }

    /** While the search box is open, the toolbar's popup searches the storage by kind. */
    @Test
    public void searchByTypeFindsOnlyThatKind() {
        MainActivity activity = start();
        activity.openPath(root.getAbsolutePath());
        Browsing.shown(activity);
        MenuItem item = ((Toolbar) activity.findViewById(R.id.tool_top)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        shadowOf(Looper.getMainLooper()).idle();
        Browsing.toolbarAction(activity, R.string.a9y);
        assertEquals(List.of("beach song.mp3"), Browsing.names(activity));
        ((SearchView) item.getActionView()).setQuery("beach", false);
        Browsing.toolbarAction(activity, R.string.a9z);
        assertEquals(List.of("beach.jpg"), Browsing.names(activity));
    }

    private static List<String> sorted(List<String> in) {
        List<String> out = new ArrayList<>(in);
        java.util.Collections.sort(out);
        return out;
    }

    private static List<String> segments(MainActivity activity) {
        return List.of(((FMPathIndicatorView) activity.findViewById(R.id.address_bar)).getDisplayPaths());
    }

    private static TextView segmentView(FMPathIndicatorView bar, String name) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView
                    && name.contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                return (TextView) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no segment " + name);
    }
}
