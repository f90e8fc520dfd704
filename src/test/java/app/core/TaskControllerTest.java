package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * A new archive made from selected files and a folder holds them, and its row shows it finished.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskControllerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aNewArchiveHoldsTheSelectedFiles() throws Exception {
        byte[] a = "first file".getBytes(StandardCharsets.UTF_8);
        byte[] b = "second file, in a folder".getBytes(StandardCharsets.UTF_8);
        File src = tmp.newFolder("src");
        new File(src, "docs/sub").mkdirs();
        Files.write(new File(src, "docs/sub/b.txt").toPath(), b);
        Files.write(new File(src, "a.txt").toPath(), a);
        Files.write(new File(src, "left-out.txt").toPath(), a);
        File zip = new File(src, "new.zip");

        TaskSettings settings = new TaskSettings(zip.getPath(),
                List.of(new File(src, "a.txt").getPath(), new File(src, "docs").getPath()), TaskSettings.MODE_ZIP);
        TaskController controller = new TaskController(RuntimeEnvironment.getApplication(), settings);
        TextView title = new TextView(RuntimeEnvironment.getApplication());
        controller.bindTitle(title);
        controller.start();
        for (int i = 0; i < 100 && controller.isRunning(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.isRunning());
        assertEquals(ProgressSession.STATE_DONE, controller.getPercent());
        assertEquals("Archive created", title.getText().toString());

        File out = tmp.newFolder("out");
        new ClosableArchive(zip.getPath()).extractAll(ClosableArchiveTest.callback(out, null));
        assertArrayEquals(a, Files.readAllBytes(new File(out, "a.txt").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(out, "docs/sub/b.txt").toPath()));
        assertFalse(new File(out, "left-out.txt").exists());
    }
}
