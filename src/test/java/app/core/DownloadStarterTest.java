package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Downloading a link into the download folder, through the app's file provider (the http scheme
 * FMApplication registers), from the JDK's HTTP server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStarterTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", ex -> {
            byte[] body = "quarterly".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String waitForToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void downloadsIntoTheDownloadFolder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.txt";
        DownloadStarter.startDownload(activity, url, null, "");
        File file = new File(ServerStore.getInstance().getDownloadPath(), "report.txt");
        assertEquals("Saved to " + file.getPath(), waitForToast());
        assertEquals("quarterly", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void missingFileFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/none.txt";
        DownloadStarter.startDownload(activity, url, null, "none.txt");
        assertEquals("Download failed: " + url + ": 404", waitForToast());
        assertEquals(false, new File(ServerStore.getInstance().getDownloadPath(), "none.txt").exists());
    }
}
