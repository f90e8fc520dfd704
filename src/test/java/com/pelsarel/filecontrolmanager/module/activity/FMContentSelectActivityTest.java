package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import app.core.FolderChooserDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import com.pelsarel.filecontrolmanager.Browsing;

/** Pick a folder: the folder confirmed in the chooser comes back as the result. */
@RunWith(RobolectricTestRunner.class)
public class FMContentSelectActivityTest {
    @Test
    public void chosenFolderIsReturned() {
        Browsing.allowAllFilesAccess();
        File folder = new File(Environment.getExternalStorageDirectory(), "Music");
        folder.mkdirs();

        FMContentSelectActivity activity = Robolectric.buildActivity(FMContentSelectActivity.class).setup().get();
        FolderChooserDialog chooser = (FolderChooserDialog) ShadowDialog.getLatestDialog();
        chooser.setCurrentPath(folder.getAbsolutePath());
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(folder.getAbsolutePath(), shadowOf(activity).getResultIntent().getData().getPath());
        assertEquals(true, activity.isFinishing());
    }
}
