package app.core;

import org.junit.Before;
import android.provider.MediaStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The copy/move/delete engine on files the test made in the storage. */
@RunWith(RobolectricTestRunner.class)
public class FileTaskImplTest {

    private static File write(File folder, String name, String text) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static List<FileItem> items(File... files) {
        List<FileItem> list = new ArrayList<>();
        for (File f : files) {
            list.add(FileProvider.getInstance().getFileObject(f.getAbsolutePath()));
        }
        return list;
    }

    /** Runs the task on its own thread, as a paste does, and idles the main thread until it ends. */
    private static Thread runAsync(AppController task) {
        Thread thread = new Thread(() -> task.start(false));
        thread.start();
        return thread;
    }

    private static MaterialDialog awaitDialog(Thread worker) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                return (MaterialDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Before
    public void setUp() {
        // The system's media store, whose rows a move updates.
    }

    @Test
    public void skipLeavesTheTargetFile() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        File root = new File(PathUtils4.getStorageRoot());
        File a = write(new File(root, "Docs"), "a.txt", "new");
        File backup = new File(root, "Backup");
        write(backup, "a.txt", "old");

        FileTaskImpl task = new FileTaskImpl(FileProvider.getInstance(), items(a), backup.getAbsolutePath(), true, true);
        task.setDispatcher(new TaskDispatcher(activity));
        Thread worker = runAsync(task);
        DialogActionExtKt.getActionButton(awaitDialog(worker), WhichButton.POSITIVE).performClick();
        worker.join(5000);

        assertEquals("old", read(new File(backup, "a.txt")));
        assertTrue("a skipped move leaves the source", a.exists());
    }

    @Test
    public void replacingAFileWithItselfKeepsIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        File docs = new File(PathUtils4.getStorageRoot(), "Docs");
        File a = write(docs, "a.txt", "mine");

        FileTaskImpl task = new FileTaskImpl(FileProvider.getInstance(), items(a), docs.getAbsolutePath(), false, true);
        task.setDispatcher(new TaskDispatcher(activity));
        Thread worker = runAsync(task);
        DialogActionExtKt.getActionButton(awaitDialog(worker), WhichButton.NEGATIVE).performClick();
        worker.join(5000);

        assertEquals("mine", read(a));
    }

    @Test
    public void deleteGoesToTheRecycleBinWhenAskedElseForGood() throws Exception {
        File root = new File(PathUtils4.getStorageRoot());
        File kept = write(new File(root, "Docs"), "kept.txt", "k");
        File gone = write(new File(root, "Docs"), "gone.txt", "g");

        FileTaskImpl recycle = new FileTaskImpl(FileProvider.getInstance(), items(kept), false, true);
        recycle.start(false);
        FileTaskImpl delete = new FileTaskImpl(FileProvider.getInstance(), items(gone), false, false);
        delete.start(false);

        assertFalse(kept.exists());
        assertEquals("k", read(new File(PathUtils4.getRecycleDir(kept.getAbsolutePath()), "kept.txt")));
        assertTrue(recycle.claimsFile(kept));
        assertFalse(gone.exists());
        assertFalse(new File(PathUtils4.getRecycleDir(gone.getAbsolutePath()), "gone.txt").exists());
        assertEquals(0, delete.getResult().code);
    }
}
