package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Local files in the emulated external storage, listed and changed through the app's file layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FMApplication.class)
public class FileProviderRouterTest {
    private final String root = PathUtils4.getStorageRoot();

    /** The media store of a device, which the file layer keeps in step after moves: it takes deletes. */

    private static void write(String path, String text) throws Exception {
        try (OutputStream out = FileProviderRouter.openOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String read(String path) throws Exception {
        try (InputStream in = FileProviderRouter.openInputStream(FMApplication.getInstance(), path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void listsFolderWithNamesSizesDatesAndKinds() throws Exception {
        File folder = new File(root, "Documents/Trip");
        assertTrue(folder.mkdirs());
        File photos = new File(folder, "photos");
        photos.mkdir();
        File plan = new File(folder, "plan.txt");
        java.nio.file.Files.write(plan.toPath(), "day 1".getBytes(StandardCharsets.UTF_8));
        plan.setLastModified(1_700_000_000_000L);

        List<FileItem> items = FileProviderRouter.listChildren(folder.getPath(), item -> true);

        Map<String, FileItem> byName = new HashMap<>();
        for (FileItem item : items) {
            byName.put(item.getName(), item);
        }
        assertEquals(2, items.size());
        assertTrue(byName.get("photos").getFileKind().isDirectory());
        assertFalse(byName.get("plan.txt").getFileKind().isDirectory());
        assertEquals(5, byName.get("plan.txt").length());
        assertEquals(1_700_000_000_000L, byName.get("plan.txt").lastModified());
        assertEquals(plan.getPath(), byName.get("plan.txt").getPath());
    }

    @Test
    public void createsWritesReadsRenamesCopiesMovesAndDeletes() throws Exception {
        String dir = root + "/Notes";
        assertTrue(FileProviderRouter.makeDirectories(dir + "/old"));          // makes the folders
        assertTrue(FileProviderRouter.createFile(dir + "/a.txt", false));   // creates an empty file
        assertEquals(0, FileProviderRouter.getFileSize(dir + "/a.txt"));
        write(dir + "/a.txt", "first line");
        assertEquals("first line", read(dir + "/a.txt"));

        assertTrue(FileProviderRouter.moveFile(dir + "/a.txt", dir + "/b.txt", true));
        assertFalse(FileProviderRouter.exists(dir + "/a.txt"));
        assertTrue(FileProviderRouter.copyFile(dir + "/b.txt", dir + "/c.txt"));
        assertEquals("first line", read(dir + "/c.txt"));
        assertTrue(FileProviderRouter.moveFile(dir + "/c.txt", dir + "/old/c.txt", true));
        assertFalse(FileProviderRouter.exists(dir + "/c.txt"));
        assertEquals("first line", read(dir + "/old/c.txt"));
        assertTrue(FileProviderRouter.isDirectory(dir + "/old"));

        assertTrue(FileProviderRouter.deleteItem(FMApplication.getInstance(), dir + "/old"));
        assertTrue(FileProviderRouter.deleteItem(FMApplication.getInstance(), dir + "/b.txt"));
        assertFalse(FileProviderRouter.exists(dir + "/old/c.txt"));
        assertEquals(0, FileProviderRouter.listChildren(dir, item -> true).size());
    }

    @Test
    public void copyKeepsTheSourceInTheMediaIndex() throws Exception {
        String source = root + "/Pictures/beach.jpg";
        new File(root, "Pictures").mkdirs();
        write(source, "jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, source);
        Uri files = MediaStore.Files.getContentUri("external");
        FMApplication.getInstance().getContentResolver().insert(files, values);

        assertTrue(FileProviderRouter.copyFile(source, root + "/Pictures/beach copy.jpg"));

        try (Cursor cursor = FMApplication.getInstance().getContentResolver().query(files, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{source}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void missingPathGivesProviderError() {
        String missing = root + "/Nowhere/gone.txt";
        try {
            FileProviderRouter.openInputStream(FMApplication.getInstance(), missing);
            fail("a missing file opened");
        } catch (FileProviderException expected) {
            assertTrue(expected.getMessage().contains("gone.txt"));
        }
        assertNull(FileProviderRouter.listChildren(root + "/Nowhere", item -> true));
    }

    @Test
    public void movingAFolderDropsOnlyItsOwnMediaRows() throws Exception {
        File trip = new File(root, "Trip_1");
        File other = new File(root, "TripX1");
        assertTrue(trip.mkdirs());
        assertTrue(other.mkdirs());
        Uri files = MediaStore.Files.getContentUri("external");
        for (File photo : new File[]{new File(trip, "a.jpg"), new File(other, "b.jpg")}) {
            assertTrue(photo.createNewFile());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, photo.getPath());
            FMApplication.getInstance().getContentResolver().insert(files, values);
        }

        assertTrue(FileProviderRouter.moveFile(trip.getPath(), root + "/Moved", true));

        for (int i = 0; i < 100 && mediaRows(files, trip.getPath() + "/a.jpg") > 0; i++) {
            Thread.sleep(50); // the media rows are dropped on a thread of their own
        }
        assertEquals(0, mediaRows(files, trip.getPath() + "/a.jpg"));
        assertEquals(1, mediaRows(files, other.getPath() + "/b.jpg"));
    }

    private static int mediaRows(Uri uri, String path) {
        try (Cursor cursor = FMApplication.getInstance().getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + " = ?", new String[]{path}, null)) {
            return cursor.getCount();
        }
    }
}
