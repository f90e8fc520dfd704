package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The archive list's extract state: a finished extraction is recorded under the archive's path,
 * a later one replaces it, and a deleted archive has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveDatabaseTest {
    @Test
    public void extractStateIsKeptPerArchive() {
        ArchiveDatabase.saveArchive("/sdcard/Download//a.zip", "/sdcard/Download/a", false);
        ArchiveDatabase.saveArchive("/sdcard/Download/a.zip", "/sdcard/Download/a/", true);

        ArchiveDatabase.ArchiveRecord record = ArchiveDatabase.getArchive("/sdcard/Download/a.zip");
        assertTrue(record.zipStatus);
        assertEquals("/sdcard/Download/a", record.unzipPath);

        ArchiveDatabase.deleteArchive("/sdcard/Download/a.zip");
        assertNull(ArchiveDatabase.getArchive("/sdcard/Download/a.zip"));
    }
}
