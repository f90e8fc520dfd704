package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import app.core.AppResolver.ResolvedApp;
import app.core.FileAccessBridgeTest;
import app.core.FileAccessFacade;
import app.core.OpenRecordDatabase;

/**
 * Opening a file offers the apps that view its type; the app picked is started on the file, and
 * the next time the chooser puts it first, already selected.
 */
@RunWith(RobolectricTestRunner.class)
public class FMSelectInternalActivityTest {

    private static void addViewer(ShadowPackageManager pm, String pkg) throws Exception {
        ComponentName viewer = new ComponentName(pkg, pkg + ".Viewer");
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(viewer, filter);
    }

    private static FMSelectInternalActivity openWith(FileAccessBridgeTest.Screen screen, File file) {
        FileAccessFacade.INSTANCE.openFile(screen, Uri.fromFile(file));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(FMSelectInternalActivity.class, chooser).setup().get();
    }

    private static ResolvedApp first(FMSelectInternalActivity chooser) {
        ListView list = chooser.findViewById(R.id.open_recommend_open_list);
        return (ResolvedApp) list.getAdapter().getItem(0);
    }

    @Test
    public void chosenAppOpensTheFileAndComesFirstNextTime() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/notes.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "list".getBytes());
        FileAccessBridgeTest.Screen screen = Robolectric.buildActivity(FileAccessBridgeTest.Screen.class).setup().get();
        ShadowPackageManager pm = shadowOf(screen.getPackageManager());
        addViewer(pm, "test.reader");
        addViewer(pm, "test.editor");

        // Among apps never chosen, this app's own viewer comes first.
        FMSelectInternalActivity chooser = openWith(screen, file);
        assertEquals("com.pelsarel.files.manager", first(chooser).packageName);
        ListView list = chooser.findViewById(R.id.open_recommend_open_list);
        int editor = 0;
        while (!((ResolvedApp) list.getAdapter().getItem(editor)).packageName.equals("test.editor")) {
            editor++;
        }
        list.performItemClick(null, editor, editor);
        chooser.findViewById(R.id.open_recommend_once_txt).performClick();

        Intent opened = shadowOf(chooser).getNextStartedActivity();
        assertEquals("test.editor.Viewer", opened.getComponent().getClassName());
        assertEquals("com.pelsarel.files.manager.files", opened.getData().getAuthority());
        assertTrue(chooser.isFinishing());

        for (int i = 0; i < 200 && !OpenRecordDatabase.getInstance().getRecordsByExtension("txt").containsKey("test.editor.Viewer"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, OpenRecordDatabase.getInstance().getRecordsByExtension("txt").get("test.editor.Viewer").count);

        ResolvedApp again = first(openWith(screen, file));
        assertEquals("test.editor", again.packageName);
        assertTrue(again.isChecked());
    }
}
