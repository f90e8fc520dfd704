package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.FileObserver;
import android.os.Looper;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file monitor, started as the app starts it, reports a file made in a folder of the storage. */
@RunWith(RobolectricTestRunner.class)
public class FileMonitorTest {

    @Test
    public void reportsNewFileInWatchedFolder() throws Exception {
        File folder = new File(PathUtils4.getStorageRoot(), "Notes");
        folder.mkdirs();
        List<String> created = new CopyOnWriteArrayList<>();
        FileEventReporter.getInstance().addListener(new FileEventReporter.Listener() {
            @Override public void onFileEvent(int eventId, int opCode, String path, int pathType) {
                if (eventId == 1) created.add(path);
            }
            @Override public void onPathEvent(int eventId, String path) { }
            @Override public void onUpdate() { }
        });
        // The monitor is static and outlives an earlier test's app, whose storage folders differ.
        java.lang.reflect.Field monitor = WatchService.class.getDeclaredField("monitor");
        monitor.setAccessible(true);
        monitor.set(null, null);
        WatchService.start();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500); // the scanner adds the storage folders on its own thread

        File note = new File(folder, "todo.txt");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write('x');
        }
        for (int i = 0; i < 100 && created.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(note.getAbsolutePath(), created.get(0));
    }
}
