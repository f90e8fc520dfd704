package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.StorageConstants.ArchiveTask;
import app.core.StorageConstants.FileTask;

/** A task's question handed to TaskDispatcher opens its prompt, and the answer reaches the task. */
@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {
    private AppCompatActivity activity;
    private TaskDispatcher dispatcher;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        dispatcher = new TaskDispatcher(activity);
    }

    private MaterialDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void remoteClashOpensTheConflictDialogAndKeepBothReachesTheTask() throws Exception {
        FileItem source = new AbstractFile("smb://host/share/a.txt");
        FileItem target = new AbstractFile("ftp://host/pub/a.txt");
        FileTask task = new FileTask(source, target, target.getPath(), false, false);

        dispatcher.handle(new TaskOptions(true), task);
        MaterialDialog dialog = shownDialog();
        ((CheckBox) dialog.findViewById(R.id.apply_to_all)).setChecked(true);
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();

        assertTrue(task.done);
        assertEquals(5, task.status);
        assertTrue(task.success);
    }

    @Test
    public void remoteClashWithoutConfirmReplacesOnNo() throws Exception {
        FileItem source = new AbstractFile("smb://host/share/a.txt");
        FileItem target = new AbstractFile("ftp://host/pub/a.txt");
        FileTask task = new FileTask(source, target, target.getPath(), false, false);

        dispatcher.handle(new TaskOptions(false), task);
        MaterialDialog dialog = shownDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.NEGATIVE).performClick();

        assertTrue(task.done);
        assertEquals(2, task.status);
    }

    @Test
    public void archiveAsksForItsPassword() {
        ArchiveTask task = new ArchiveTask("/sdcard/locked.zip");

        dispatcher.handle(new AppController(), task);
        MaterialDialog dialog = shownDialog();
        ((EditText) dialog.findViewById(R.id.edit_psd)).setText("secret");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertTrue(task.done);
        assertEquals(4, task.status);
    }
}
