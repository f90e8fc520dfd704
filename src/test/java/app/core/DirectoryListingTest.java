package app.core;

import org.junit.Before;
import org.robolectric.Robolectric;
import android.provider.MediaStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;

import androidx.preference.PreferenceManager;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A folder's images, found by Uri and deleted to the recycle bin when that setting is on. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryListingTest {

    private static DirectoryListing list(File folder) {
        return new DirectoryListing(FileProvider.getInstance(), folder.getAbsolutePath(),
                Environment.getExternalStorageDirectory().getAbsolutePath(), null,
                (a, b) -> a.getName().compareTo(b.getName()), null);
    }

    @Before
    public void setUp() {
        // The system's media store, whose rows a move updates.
    }

    @Test
    public void deletesToTheRecycleBinOnlyWhenItIsOn() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Album");
        folder.mkdirs();
        File kept = PhotoActionsTest.writeJpeg(folder, "kept.jpg");
        File gone = PhotoActionsTest.writeJpeg(folder, "gone.jpg");
        DirectoryListing listing = list(folder);
        assertEquals(2, listing.getCount());
        MediaItem2 keptItem = listing.findItem(Uri.fromFile(kept));
        assertEquals(kept.getAbsolutePath(), keptItem.getPath());
        assertSame(keptItem, listing.getItem(1));

        assertTrue(listing.removeItemAt(1));
        assertFalse(kept.exists());
        assertTrue(new File(PathUtils4.getRecycleDir(kept.getAbsolutePath()), "kept.jpg").exists());

        PreferenceManager.getDefaultSharedPreferences(FMApplication.getInstance()).edit()
                .putBoolean("key_enable_recycle", false).commit();
        assertTrue(listing.deleteItem(listing.findItem(Uri.fromFile(gone))));
        assertFalse(gone.exists());
        assertFalse(new File(PathUtils4.getRecycleDir(gone.getAbsolutePath()), "gone.jpg").exists());
        assertTrue(listing.isEmpty());
    }
}
