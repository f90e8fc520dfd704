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
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.file.Files;

import android.provider.MediaStore;

import app.core.FolderChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.pelsarel.filecontrolmanager.Browsing;

/** A file opened from another app: the station shows its name and size and copies it to a folder. */
@RunWith(RobolectricTestRunner.class)
public class FMFileTransferStationActivityTest {
    @Test
    public void showsSharedFileAndCopiesItToChosenFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Browsing.allowAllFilesAccess();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/note.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "hello".getBytes());
        File target = new File(Environment.getExternalStorageDirectory(), "Kept");
        target.mkdirs();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        FMFileTransferStationActivity activity = Robolectric.buildActivity(FMFileTransferStationActivity.class, intent).setup().get();
        assertEquals("note.txt", ((TextView) activity.findViewById(R.id.file_name_tv)).getText().toString());
        assertEquals("5 B", ((TextView) activity.findViewById(R.id.file_size_tv)).getText().toString());

        activity.findViewById(R.id.copy_file_layout).performClick();
        FolderChooserDialog chooser = (FolderChooserDialog) ShadowDialog.getLatestDialog();
        chooser.setCurrentPath(target.getAbsolutePath());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        File copy = new File(target, "note.txt");
        for (int i = 0; i < 500 && copy.length() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(copy.exists());
        assertEquals("hello", new String(Files.readAllBytes(copy.toPath())));
        assertTrue(file.exists());
    }

    @Test
    public void intentWithoutFileReportsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Browsing.allowAllFilesAccess();
        FMFileTransferStationActivity activity = Robolectric.buildActivity(FMFileTransferStationActivity.class,
                new Intent(Intent.ACTION_SEND)).setup().get();
        assertEquals("The file could not be opened", ShadowToast.getTextOfLatestToast());
        assertEquals(false, activity.findViewById(R.id.copy_file_layout).isEnabled());
    }
}
