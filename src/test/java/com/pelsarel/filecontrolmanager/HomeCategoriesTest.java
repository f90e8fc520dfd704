package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.DatabaseHelper;
import app.core.FilterFragment;
import app.core.MusicCategoryFragment;
import app.core.ShortcutAdapter;
import app.core.StartWalk;

/** The home page's documents and downloads entries, its storage card, and the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoriesTest {
    private static final String[] TABLES = {"image", "audio", "video", "apk", "text", "generic", "folder"};
    private SQLiteDatabase db;

    @Before
    public void setUp() throws InterruptedException {
        Browsing.allowAllFilesAccess();
        StartWalk.await();
        db = DatabaseHelper.getInstance().getWritableDatabase();
        emptyIndex();
    }

    /** The index lives in a helper shared by all tests: leave it empty for the next one. */
    @After
    public void emptyIndex() {
        for (String table : TABLES) {
            db.delete(table, null, null);
        }
    }

    /** A file in the category index's table, in the folder. */
    private void index(String table, String folder, String name, long size, String group) {
        ContentValues path = new ContentValues();
        path.put("path", Environment.getExternalStorageDirectory() + "/" + folder);
        ContentValues values = new ContentValues();
        values.put("pid", db.insert("folder", null, path));
        values.put("name", name);
        values.put("size", size);
        values.put("groupname", group);
        values.put("isNomedia", 0);
        db.insert(table, null, values);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The home page's row with the title, laid out. */
    private static ShortcutAdapter.ItemHolder homeEntry(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ShortcutAdapter.ItemHolder row = (ShortcutAdapter.ItemHolder) list.getChildViewHolder(list.getChildAt(i));
            if (row.title.getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no home entry " + title);
    }

    @Test
    public void theMusicEntryOpensItsPageOnTheBoundPlayerService() {
        MainActivity activity = start();
        homeEntry(activity, "Music").itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gallery://music", activity.getCurrentPath());
        assertTrue(activity.getCurrentFragment() instanceof MusicCategoryFragment);
    }

    @Test
    public void theDocumentsAndDownloadsEntriesOpenTheirPages() {
        index("text", "Documents", "report.pdf", 10, null);
        index("image", "Download", "a.jpg", 10, "Download");
        index("image", "DCIM", "b.jpg", 10, null);
        MainActivity activity = start();

        homeEntry(activity, "Documents").itemView.performClick();
        assertEquals("book://", activity.getCurrentPath());
        assertTrue(Browsing.shown(activity) instanceof FilterFragment);
        assertEquals(List.of("report.pdf"), Browsing.names(activity));

        activity.onBackPressed();
        homeEntry(activity, "Downloads").itemView.performClick();
        assertEquals("pic://", activity.getCurrentPath());
        assertEquals(List.of("a.jpg"), Browsing.names(activity));
    }

    @Test
    public void theStorageCardShowsTheCategorySizes() throws InterruptedException {
        // 1000 blocks of 4096 bytes, 400 of them free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 400, 400);
        index("image", "DCIM", "a.jpg", 300, null);
        index("audio", "Music", "b.mp3", 100, null);
        MainActivity activity = start();

        // The analyzer's storage card shows its rows once the card presenter has read it.
        RecyclerView cards = activity.findViewById(R.id.card_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 720, 8000);
            for (int c = 0; c < cards.getChildCount(); c++) {
                ViewGroup sizes = cards.getChildAt(c).findViewById(R.id.storage_category_sizes);
                for (int r = 0; r < sizes.getChildCount(); r++) {
                    rows.add(((TextView) sizes.getChildAt(r)).getText().toString());
                }
            }
        }
        assertEquals(List.of("Images 300 B (75%)", "Music 100 B (25%)", "Videos 0 B (0%)", "Apps 0 B (0%)",
                "Documents 0 B (0%)", "Other 0 B (0%)"), rows);
    }

    @Test
    public void aFilterChoiceNarrowsTheList() {
        index("text", "Documents", "report.pdf", 10, null);
        index("text", "Documents", "notes.txt", 10, null);
        MainActivity activity = start();
        homeEntry(activity, "Documents").itemView.performClick();
        assertEquals(List.of("notes.txt", "report.pdf"), sorted(Browsing.names(activity)));

        Browsing.shown(activity).findViewById(R.id.filter_floating_button).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        choice(panel.findViewById(android.R.id.content), "video").performClick();
        assertEquals(List.of(), Browsing.names(activity));
        choice(panel.findViewById(android.R.id.content), "video").performClick();
        assertEquals(List.of("notes.txt", "report.pdf"), sorted(Browsing.names(activity)));

        // Quick taps: each lists again while the listing before it is still under way.
        choice(panel.findViewById(android.R.id.content), "document").performClick();
        choice(panel.findViewById(android.R.id.content), "image").performClick();
        choice(panel.findViewById(android.R.id.content), "image").performClick();
        assertEquals(List.of("notes.txt", "report.pdf"), sorted(Browsing.names(activity)));
    }

    private static List<String> sorted(List<String> names) {
        List<String> out = new ArrayList<>(names);
        out.sort(null);
        return out;
    }

    private static CheckBox choice(View view, String name) {
        if (view instanceof CheckBox && ((CheckBox) view).getText().toString().equals(name)) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = choice(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
