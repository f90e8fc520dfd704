package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelsarel.filecontrolmanager.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import com.pelsarel.filecontrolmanager.Browsing;

/** Another app's VIEW intent on an archive opens it in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FMZipActivityTest {
    private File root;

    @Before
    public void setUp() {
        Browsing.allowAllFilesAccess();
        root = Environment.getExternalStorageDirectory();
    }

    private FMZipActivity view(File file, String mime) throws InterruptedException {
        return view(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime));
    }

    private FMZipActivity view(Intent intent) throws InterruptedException {
        FMZipActivity activity = Robolectric.buildActivity(FMZipActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aViewedArchiveOpensInTheMainScreen() throws Exception {
        File zip = new File(root, "Download/photos.zip");
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), new byte[] {'P', 'K', 5, 6});

        Intent next = shadowOf(view(zip, "application/zip")).getNextStartedActivity();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(zip.getPath(), next.getStringExtra("archive_file_name"));
    }

    @Test
    public void anArchiveSharedAsContentIsCopiedInAndOpened() throws Exception {
        byte[] bytes = {'P', 'K', 5, 6, 0, 0};
        Uri uri = Uri.parse("content://com.example.mail/attachments/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(bytes));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/zip");

        Intent next = shadowOf(view(intent)).getNextStartedActivity();

        File copy = new File(next.getStringExtra("archive_file_name"));
        assertTrue(copy.getName().endsWith(".zip"));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aFileThatIsNoArchiveIsRefused() throws Exception {
        File text = new File(root, "notes.txt");
        assertTrue(text.createNewFile());

        FMZipActivity activity = view(text, "application/zip");

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("notes is not an archive that can be opened", ShadowToast.getTextOfLatestToast());
    }
}
