package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** The category index follows the storage: what the file monitor reports shows in the category lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryIndexFollowTest {
    private final File root = Environment.getExternalStorageDirectory();

    private static List<String> paths(List<FileItem> items) {
        List<String> paths = new ArrayList<>();
        for (FileItem item : items) {
            paths.add(item.getIdentifier());
        }
        return paths;
    }

    private static List<String> downloads() throws Exception {
        return paths(FileProvider.getInstance().listFilesFiltered(new AbstractFile("pic://", ServerType.FOLDER), false, new DownloadUrlMatcher()));
    }

    private static List<String> books() throws Exception {
        return paths(FileProvider.getInstance().listFiles("book://"));
    }

    /** Indexes the storage as the app does at start. */
    private void walk() throws InterruptedException {
        CategoryIndexWriter.indexAll(root);
        StartWalk.drain();
    }

    private static Field monitorField() throws Exception {
        Field monitor = WatchService.class.getDeclaredField("monitor");
        monitor.setAccessible(true);
        return monitor;
    }

    /** Starts the file monitor as the app does; an earlier test's monitor watched another storage. */
    private static void startMonitor() throws Exception {
        monitorField().set(null, null);
        WatchService.start();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // the scanner adds the storage folders on its own thread
    }

    /** The listing once the monitor has reported and its batch update has been written. */
    private static List<String> followed(Callable<List<String>> listing, Predicate<List<String>> settled) throws Exception {
        List<String> paths = listing.call();
        for (int i = 0; i < 100 && !settled.test(paths); i++) {
            Thread.sleep(50);
            // The batch update comes 3 s after the last report.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            StartWalk.drain();
            StartWalk.drain();
            paths = listing.call();
        }
        return paths;
    }

    @After
    public void stopMonitor() throws Exception {
        FileMonitor monitor = (FileMonitor) monitorField().get(null);
        if (monitor != null) {
            monitor.stop();
        }
    }

    /** The downloads page stays open while a download comes: it lists it without being opened again. */
    @Test
    public void aCreatedDownloadIsListedOnTheOpenPage() throws Exception {
        File download = new File(root, "Download");
        download.mkdirs();
        Browsing.allowAllFilesAccess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath("pic://");
        startMonitor();

        new File(download, "a.jpg").createNewFile();

        assertTrue(followed(() -> Browsing.names(activity), p -> p.contains("a.jpg")).contains("a.jpg"));
    }

    @Test
    public void aDeletedDownloadLeavesTheList() throws Exception {
        File download = new File(root, "Download");
        download.mkdirs();
        File image = new File(download, "a.jpg");
        image.createNewFile();
        walk();
        String listed = "pic://" + image.getPath();
        assertTrue(downloads().contains(listed));
        startMonitor();

        image.delete();

        assertFalse(followed(CategoryIndexFollowTest::downloads, p -> !p.contains(listed)).contains(listed));
    }

    @Test
    public void aRenamedBookIsListedUnderItsNewName() throws Exception {
        File docs = new File(root, "Documents");
        docs.mkdirs();
        File novel = new File(docs, "novel.epub");
        novel.createNewFile();
        walk();
        startMonitor();

        File story = new File(docs, "story.epub");
        assertTrue(novel.renameTo(story));

        List<String> books = followed(CategoryIndexFollowTest::books, p -> p.contains("book://" + story.getPath()));
        assertEquals(Collections.singletonList("book://" + story.getPath()), books);
    }

    /** A folder moved takes its files with it: they are listed under the new path only. */
    @Test
    public void aMovedFolderTakesItsBooks() throws Exception {
        File books = new File(root, "Books");
        new File(books, "Old").mkdirs();
        new File(books, "Old/novel.epub").createNewFile();
        walk();
        startMonitor();

        File library = new File(root, "Library");
        assertTrue(books.renameTo(library));

        String moved = "book://" + new File(library, "Old/novel.epub").getPath();
        assertEquals(Collections.singletonList(moved), followed(CategoryIndexFollowTest::books, p -> p.contains(moved) && p.size() == 1));
    }

    /** What went while the app was not running is gone after the walk of the next start. */
    @Test
    public void theNextStartDropsWhatWent() throws Exception {
        File docs = new File(root, "Documents");
        docs.mkdirs();
        File novel = new File(docs, "novel.epub");
        File report = new File(docs, "report.pdf");
        novel.createNewFile();
        report.createNewFile();
        walk();

        novel.delete();
        walk();

        assertEquals(Collections.singletonList("book://" + report.getPath()), books());
    }
}
