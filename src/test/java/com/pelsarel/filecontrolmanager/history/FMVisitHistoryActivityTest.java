package com.pelsarel.filecontrolmanager.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.core.HistoryCache;
import com.pelsarel.filecontrolmanager.Browsing;

/** The visit history lists the folders the browser opened, newest first; a tap opens one; clear. */
@RunWith(RobolectricTestRunner.class)
public class FMVisitHistoryActivityTest {
    private MainActivity main;
    private String music;
    private String pictures;

    @Before
    public void setUp() {
        Browsing.allowAllFilesAccess();
        File root = Environment.getExternalStorageDirectory();
        music = new File(root, "Music").getAbsolutePath();
        pictures = new File(root, "Pictures").getAbsolutePath();
        new File(music).mkdirs();
        new File(pictures).mkdirs();
        HistoryCache.getInstance().clearVisitHistory();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath(music);
        main.openPath(pictures);
        com.pelsarel.filecontrolmanager.Browsing.shown(main);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FMVisitHistoryActivity openHistory() {
        FMVisitHistoryActivity.Launcher.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        FMVisitHistoryActivity history = Robolectric.buildActivity(FMVisitHistoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(list.getAdapter().getItem(i));
        }
        return out;
    }

    @Test
    public void listsVisitedFoldersNewestFirstAndTapOpensOne() {
        FMVisitHistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.listview_history);
        assertEquals(List.of(pictures, music), rows(list).subList(0, 2));

        list.performItemClick(null, 1, 1);
        assertTrue(history.isFinishing());
        ShadowActivity shadow = shadowOf(history);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(music, shadow.getResultIntent().getStringExtra("history_activity_result_path"));
        shadowOf(main).receiveResult(new Intent(history, FMVisitHistoryActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(music, main.getCurrentPath());
    }

    @Test
    public void folderGoneSinceTheVisitIsReturnedAsMissing() {
        assertTrue(new File(music).delete());
        FMVisitHistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.listview_history);
        list.performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(history);
        assertEquals(3, shadow.getResultIntent().getIntExtra("history_result_handle_type", 0));
        shadowOf(main).receiveResult(new Intent(history, FMVisitHistoryActivity.class),
                shadow.getResultCode(), shadow.getResultIntent());
        assertEquals(pictures, main.getCurrentPath());
    }

    @Test
    public void clearEmptiesTheList() {
        FMVisitHistoryActivity history = openHistory();
        ListView list = history.findViewById(R.id.listview_history);
        // The menu item calls closeAll through its android:onClick, as a tap on it would.
        MenuBuilder menu = new MenuBuilder(history);
        history.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.menu_close_all, 0);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(HistoryCache.getInstance().getVisitHistory().isEmpty());
    }

    @Test
    public void theToolbarsHistoryListsAFolderEnteredByATap() {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        main.openPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        Browsing.tap(main, "Movies");
        Browsing.toolbarAction(main, R.string.ug);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4151, request.requestCode);
        FMVisitHistoryActivity history = Robolectric.buildActivity(FMVisitHistoryActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(movies.getAbsolutePath(), rows(history.findViewById(R.id.listview_history)).get(0));
    }
}
