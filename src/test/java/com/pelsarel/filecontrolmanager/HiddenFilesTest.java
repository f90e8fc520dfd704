package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.StoragePaths;

/** The browser leaves out dot files unless the setting shows them, and what is in the hidden area. */
@RunWith(RobolectricTestRunner.class)
public class HiddenFilesTest {
    private File root;

    @Before
    public void setUp() throws Exception {
        Browsing.allowAllFilesAccess();
        root = Environment.getExternalStorageDirectory();
        root.mkdirs();
    }

    private static List<String> names(MainActivity activity) {
        return Browsing.names(activity);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        return activity;
    }

    @Test
    public void dotFilesShowOnceTheSettingIsOn() throws Exception {
        assertTrue(new File(root, ".config").createNewFile());
        MainActivity activity = start();
        assertFalse(names(activity).contains(".config"));

        FMSettingActivity.setShowHiddenFiles(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(names(activity).contains(".config"));
    }

    @Test
    public void hiddenFileLeavesTheBrowserAndComesBackWhenUnhidden() throws Exception {
        File secret = new File(root, "diary.txt");
        assertTrue(secret.createNewFile());
        StoragePaths.addHidden(secret.getPath());
        StoragePaths.saveHiddenList();
        assertFalse(names(start()).contains("diary.txt"));

        StoragePaths.removeHidden(secret.getPath());
        StoragePaths.saveHiddenList();
        assertTrue(names(start()).contains("diary.txt"));
    }
}
