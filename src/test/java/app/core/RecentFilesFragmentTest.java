package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.pelsarel.filecontrolmanager.Browsing;

/** The recent files: the files changed lately, newest first; clearing the history empties it. */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesFragmentTest {

    private static List<String> names(RecentFilesFragment fragment) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (FileItem item : fragment.getCurrentItems()) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void listAndClear() throws Exception {
        FMApplication app = FMApplication.getInstance();
        Browsing.allowAllFilesAccess();
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        long now = System.currentTimeMillis() / 1000;
        String[] names = {"older.txt", "newer.pdf"};
        for (int i = 0; i < names.length; i++) {
            File file = new File(docs, names[i]);
            file.createNewFile();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, now - 100 + i);
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecentFilesFragment fragment = new RecentFilesFragment(activity, null, null);
        activity.setContentView(fragment);

        fragment.openPath("log://");
        assertEquals(List.of("newer.pdf", "older.txt"), names(fragment));

        fragment.showClearDialog();
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals(List.of(), names(fragment));
    }
}
