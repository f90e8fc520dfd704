package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsarel.filecontrolmanager.utils.execption.DriveException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Yandex Disk through YandexDiskDriver against a small handler that answers the REST API's calls
 * the driver makes (disk info, resources, upload/download links, move, copy, publish) over a temp
 * folder, on 127.0.0.1 with the JDK's HTTP server. As on the real service, the upload and download
 * links that the API hands out need no token.
 */
@RunWith(RobolectricTestRunner.class)
public class YandexDiskDriverTest {
    private static final String TOKEN = "good-token";
    private static final String DATE = "2024-05-06T07:08:09+00:00";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private File root;
    private final Set<String> published = new HashSet<>();
    private YandexDiskDriver driver;

    @Before
    public void setUp() throws Exception {
        startServer();
        driver = new YandexDiskDriver();
        assertEquals("Ann", driver.authenticate(TOKEN + "#####0"));
    }

    /** The API over a temp folder (a.txt, Photos) on 127.0.0.1, whose token "good-token" is Ann's. */
    public File startServer() throws Exception {
        root = tmp.newFolder("disk");
        Files.write(new File(root, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(root, "Photos").mkdir();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        YandexDiskDriver.apiUrl = base + "/v1/disk";
        return root;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void listsTheRootWithItsDates() throws Exception {
        Map<String, DiskFile> files = driver.listDirectory("Ann", "id", "/", false, null, null);
        assertEquals(2, files.size());
        DiskFile a = files.get("/a.txt");
        assertEquals("a.txt", a.name);
        assertEquals(5, a.size);
        assertFalse(a.directory);
        assertEquals(1714979289000L, a.modified);
        assertTrue(files.get("/Photos").directory);
    }

    @Test
    public void uploadedFileDownloadsWithTheSameBytes() throws Exception {
        byte[] data = "some bytes to upload".getBytes(StandardCharsets.UTF_8);
        OutputStream out = driver.openForWrite("Ann", "id", "/b.bin", data.length, false);
        out.write(data);
        out.close();
        assertArrayEquals(data, Files.readAllBytes(new File(root, "b.bin").toPath()));
        try (InputStream in = driver.openForRead("Ann", "id", "/b.bin", data.length)) {
            assertArrayEquals(data, readAll(in));
        }
    }

    @Test
    public void appendingWriteLeavesTheFileAsItWas() throws Exception {
        assertNull(driver.openOutputStreamAppend("yandex://Ann@fake/a.txt", true));
        assertEquals("alpha", new String(Files.readAllBytes(new File(root, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void makesRenamesCopiesAndDeletes() {
        assertTrue(driver.create("Ann", "id", "/New", true));
        assertTrue(driver.isDirectory("Ann", "id", "/New"));
        assertTrue(driver.rename("Ann", "id", "/a.txt", "/New/b.txt"));
        assertTrue(new File(root, "New/b.txt").isFile());
        assertTrue(driver.copyFile("Ann", "id", "/New/b.txt", "/c.txt"));
        assertTrue(driver.deleteForever("Ann", "id", "/New/b.txt"));
        assertFalse(driver.exists("Ann", "id", "/New/b.txt", false));
        assertTrue(driver.exists("Ann", "id", "/c.txt", false));
    }

    @Test
    public void namesHoldingAmpersandHashAndPlusListAndDelete() throws Exception {
        File dir = new File(root, "R&D #1+2");
        dir.mkdir();
        Files.write(new File(dir, "a&b.txt").toPath(), new byte[1]);
        assertTrue(driver.listDirectory("Ann", "id", "/R&D #1+2", false, null, null).containsKey("/R&D #1+2/a&b.txt"));
        assertTrue(driver.deleteForever("Ann", "id", "/R&D #1+2/a&b.txt"));
        assertFalse(new File(dir, "a&b.txt").exists());
    }

    @Test
    public void publishesAndUnpublishes() {
        assertEquals("https://yadi.sk/d/a.txt", driver.publish("Ann", "id", "/a.txt", null));
        assertTrue(driver.unpublish("Ann", "id", "/a.txt", null));
        assertFalse(published.contains("/a.txt"));
    }

    @Test
    public void thumbnailAndFreeSpace() throws Exception {
        try (InputStream in = driver.getThumbnail("Ann", "id", "/a.txt")) {
            assertEquals("thumb", new String(readAll(in), StandardCharsets.UTF_8));
        }
        assertEquals(10000 - 3000, driver.getFreeSpace("Ann", "id", "/"));
    }

    @Test
    public void refusedTokenSignsNoOneIn() {
        assertNull(driver.authenticate("bad-token#####0"));
        try {
            driver.listDirectory("Bob", "id", "/", false, null, null);
            fail();
        } catch (DriveException e) {
            assertEquals(DriveException.ERROR.ERR_AUTH_FAILED, e.getError());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private JSONObject resource(File f) throws Exception {
        String rel = "/" + root.toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
        JSONObject o = new JSONObject().put("name", f.getName()).put("path", "disk:" + rel)
                .put("created", DATE).put("modified", DATE).put("type", f.isDirectory() ? "dir" : "file");
        if (f.isFile()) {
            o.put("size", f.length());
        }
        if (published.contains(rel)) {
            o.put("public_url", "https://yadi.sk/d/" + f.getName());
        }
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            int code = 200;
            Object body = "";
            String p = ex.getRequestURI().getPath();
            String m = ex.getRequestMethod();
            Map<String, String> q = query(ex);
            File f = q.containsKey("path") ? new File(root, q.get("path")) : null;
            boolean authorized = ("OAuth " + TOKEN).equals(ex.getRequestHeaders().getFirst("Authorization"));
            if (!authorized && p.startsWith("/v1/")) {
                code = 401;
                body = new JSONObject().put("error", "UnauthorizedError");
            } else if (p.equals("/v1/disk")) {
                body = new JSONObject().put("total_space", 10000).put("used_space", 3000)
                        .put("user", new JSONObject().put("login", "ann").put("display_name", "Ann"));
            } else if (p.equals("/v1/disk/resources") && m.equals("GET")) {
                if (!f.exists()) {
                    code = 404;
                } else {
                    JSONObject o = resource(f);
                    if (f.isDirectory()) {
                        JSONArray items = new JSONArray();
                        for (File c : f.listFiles()) {
                            items.put(resource(c));
                        }
                        o.put("_embedded", new JSONObject().put("items", items).put("total", items.length())
                                .put("offset", 0).put("limit", 20));
                    }
                    if (q.containsKey("preview_size")) {
                        o.put("preview", base + "/preview");
                    }
                    body = o;
                }
            } else if (p.equals("/v1/disk/resources") && m.equals("PUT")) {
                code = f.mkdir() ? 201 : 409;
            } else if (p.equals("/v1/disk/resources") && m.equals("DELETE")) {
                code = f.delete() ? 204 : 404;
            } else if (p.equals("/v1/disk/resources/upload")) {
                body = new JSONObject().put("operation_id", "op1").put("href", base + "/ul?path=" + URLEncoder.encode(q.get("path"), StandardCharsets.UTF_8));
            } else if (p.equals("/ul")) {
                Files.write(f.toPath(), readAll(ex.getRequestBody()));
                code = 201;
            } else if (p.equals("/v1/disk/resources/download")) {
                body = new JSONObject().put("href", base + "/dl?path=" + URLEncoder.encode(q.get("path"), StandardCharsets.UTF_8));
            } else if (p.equals("/dl")) {
                body = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } else if (p.equals("/preview")) {
                body = "thumb";
            } else if (p.equals("/v1/disk/resources/move") || p.equals("/v1/disk/resources/copy")) {
                File from = new File(root, q.get("from"));
                if (p.endsWith("move")) {
                    code = from.renameTo(f) ? 201 : 409;
                } else {
                    Files.copy(from.toPath(), f.toPath());
                    code = 201;
                }
            } else if (p.equals("/v1/disk/resources/publish")) {
                published.add(q.get("path"));
            } else if (p.equals("/v1/disk/resources/unpublish")) {
                code = published.remove(q.get("path")) ? 200 : 404;
            } else {
                code = 404;
            }
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, code == 204 || bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0 && code != 204) {
                ex.getResponseBody().write(bytes);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }
}
