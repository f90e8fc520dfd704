package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.nio.file.Files;

import app.core.FolderChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.pelsarel.filecontrolmanager.Browsing;

/** Another app shares a stream: it reaches "save to", which writes it into the folder the user picks. */
@RunWith(RobolectricTestRunner.class)
public class FMSaveActivityTest {
    @Test
    public void sharedStreamIsSavedIntoChosenFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Browsing.allowAllFilesAccess();
        File target = new File(Environment.getExternalStorageDirectory(), "Saved");
        target.mkdirs();
        Uri shared = Uri.parse("content://com.example.sender/shared/memo.txt");
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("from elsewhere".getBytes()));

        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, shared);
        // Android offers the share to the screens whose filters take it: the save screen alone.
        java.util.List<android.content.pm.ResolveInfo> targets = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, targets.size());
        assertEquals(FMSaveActivity.class.getName(), targets.get(0).activityInfo.name);
        assertTrue(app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 0).isEmpty());
        intent.setClassName(app, targets.get(0).activityInfo.name);
        FMSaveActivity activity = Robolectric.buildActivity(FMSaveActivity.class, intent).setup().get();
        FolderChooserDialog chooser = (FolderChooserDialog) ShadowDialog.getLatestDialog();
        chooser.setCurrentPath(target.getAbsolutePath());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File saved = new File(target, "memo.txt");
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(activity.isFinishing());
        assertEquals("from elsewhere", new String(Files.readAllBytes(saved.toPath())));
    }
}
