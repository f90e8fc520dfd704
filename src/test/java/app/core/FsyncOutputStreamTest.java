package app.core;

import static org.junit.Assert.assertEquals;

import android.os.ParcelFileDescriptor;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a file through a descriptor: close syncs the bytes to disk and releases it. */
@RunWith(RobolectricTestRunner.class)
public class FsyncOutputStreamTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndSyncsToDisk() throws Exception {
        File file = tmp.newFile("note.txt");
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_TRUNCATE);
        try (FsyncOutputStream out = new FsyncOutputStream(fd)) {
            out.write("hello world".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("hello world", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
