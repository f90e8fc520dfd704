package app.core;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.NetworkPlacesTest;
import java.io.File;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A FlashAir card's files by flashair:// path, against a card's command.cgi and file
 * answers served by the JDK's HTTP server on 127.0.0.1 (the setting fm.flashair.host names it).
 */
@RunWith(RobolectricTestRunner.class)
public class FlashAirProviderTest {
    private HttpServer server;
    private final List<String> dirsAsked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/command.cgi", ex -> {
            dirsAsked.add(ex.getRequestURI().getQuery());
            // 2024-05-17 10:30:20 packed as FAT date 22705 and time 21450
            send(ex, "WLANSD_FILELIST\r\n/DCIM,100__TSB,0,16,22705,21450\r\n/DCIM,a,b.jpg,5,32,22705,21450\r\n");
        });
        server.createContext("/DCIM/a,b.jpg", ex -> send(ex, "photo"));
        server.start();
        System.setProperty("fm.flashair.host", "127.0.0.1:" + server.getAddress().getPort());
    }

    private static void send(HttpExchange ex, String text) throws java.io.IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("fm.flashair.host");
    }

    @Test
    public void listsAndReadsTheCard() throws Exception {
        FlashAirProvider provider = new FlashAirProvider();
        List<FileItem> items = provider.listFiles(new AbstractFile("flashair://flashair/DCIM/", ServerType.FOLDER), null, null);
        assertEquals("[op=100&DIR=/DCIM]", dirsAsked.toString());
        assertEquals(2, items.size());
        assertEquals("100__TSB", items.get(0).getName());
        assertEquals(ServerType.FOLDER, items.get(0).getFileKind());
        FileItem photo = items.get(1);
        assertEquals("flashair://flashair/DCIM/a,b.jpg", photo.getPath());
        assertEquals(ServerType.FILE, photo.getFileKind());
        assertEquals(5, photo.length());
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(2024, Calendar.MAY, 17, 10, 30, 20);
        assertEquals(time.getTimeInMillis(), photo.lastModified());

        try (InputStream in = provider.openInputStream(photo.getPath())) {
            assertEquals("photo", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void readsAFileWhoseNameHoldsAHash() throws Exception {
        server.createContext("/DCIM/pic #1.jpg", ex -> send(ex, "first"));
        try (InputStream in = new FlashAirProvider().openInputStream("flashair://flashair/DCIM/pic #1.jpg")) {
            assertEquals("first", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void cardOpensFromTheNetworkPickerAndAFileCopiesToTheStorage() throws Exception {
        File docs = new File(android.os.Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        MainActivity activity = NetworkPlacesTest.openNetwork();
        NetworkPlacesTest.pick(activity, "flashair");
        assertEquals("flashair://flashair/", activity.getCurrentPath());
        NetworkPlacesTest.copy(activity, "a,b.jpg", () -> activity.openPath(docs.getAbsolutePath()));
        assertEquals("photo", new String(java.nio.file.Files.readAllBytes(new File(docs, "a,b.jpg").toPath()), StandardCharsets.UTF_8));
    }
}
