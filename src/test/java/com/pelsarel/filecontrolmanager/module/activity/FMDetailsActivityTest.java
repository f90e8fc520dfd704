package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.pelsarel.filecontrolmanager.Browsing;

/** The properties screen of a folder: its size and the files and folders its tree holds. */
@RunWith(RobolectricTestRunner.class)
public class FMDetailsActivityTest {
    @Test
    public void folderPropertiesAddUpItsTree() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Browsing.allowAllFilesAccess();
        File folder = new File(Environment.getExternalStorageDirectory(), "Docs");
        new File(folder, "old").mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), new byte[3]);
        Files.write(new File(folder, "b.txt").toPath(), new byte[5]);
        Files.write(new File(folder, "old/c.txt").toPath(), new byte[2]);

        Intent intent = new Intent(app, FMDetailsActivity.class).putExtra("extra_path", folder.getAbsolutePath());
        FMDetailsActivity activity = Robolectric.buildActivity(FMDetailsActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && ((TextView) activity.findViewById(R.id.details_count)).length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Docs", ((TextView) activity.findViewById(R.id.details_name)).getText().toString());
        assertEquals("10 B", ((TextView) activity.findViewById(R.id.details_size)).getText().toString());
        assertEquals("3 files, 1 folders", ((TextView) activity.findViewById(R.id.details_count)).getText().toString());
    }
}
