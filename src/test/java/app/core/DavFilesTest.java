package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.aflx.sardine.impl.SardineException;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WebDAV files against a small WebDAV handler (PROPFIND, GET, HEAD, PUT, MOVE, DELETE, MKCOL over
 * a temp folder, Basic auth) that the test starts on 127.0.0.1 with the JDK's HTTP server; listed
 * and read through the app's file provider (the scheme FMApplication registers).
 */
@RunWith(RobolectricTestRunner.class)
public class DavFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private File root;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("dav");
        Files.write(new File(root, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(root, "sub").mkdir();
        server = startServer(root);
    }

    /** The WebDAV server over root on 127.0.0.1 (any free port); user fm, password secret. */
    public static HttpServer startServer(File root) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> handle(root, ex)).setAuthenticator(new BasicAuthenticator("dav") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "fm".equals(user) && "secret".equals(password);
            }
        });
        server.start();
        return server;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void handle(File root, HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        File file = new File(root, path);
        byte[] body = new byte[0];
        int status;
        switch (ex.getRequestMethod()) {
            case "PROPFIND":
                if (!file.exists()) {
                    status = 404;
                    break;
                }
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">");
                entry(xml, path, file);
                if (file.isDirectory() && !"0".equals(ex.getRequestHeaders().getFirst("Depth"))) {
                    for (File child : file.listFiles()) {
                        entry(xml, (path.endsWith("/") ? path : path + "/") + child.getName() + (child.isDirectory() ? "/" : ""), child);
                    }
                }
                body = xml.append("</D:multistatus>").toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
                status = 207;
                break;
            case "GET":
            case "HEAD":
                status = file.isFile() ? 200 : 404;
                if (status == 200 && ex.getRequestMethod().equals("GET")) {
                    body = Files.readAllBytes(file.toPath());
                }
                break;
            case "PUT":
                Files.write(file.toPath(), ex.getRequestBody().readAllBytes());
                status = 201;
                break;
            case "MOVE":
                File to = new File(root, URI.create(ex.getRequestHeaders().getFirst("Destination")).getPath());
                status = file.renameTo(to) ? 201 : 409;
                break;
            case "DELETE":
                status = file.delete() ? 204 : 404;
                break;
            case "MKCOL":
                status = file.mkdir() ? 201 : 405;
                break;
            default:
                status = 405;
        }
        ex.getRequestBody().readAllBytes();
        if (ex.getRequestMethod().equals("HEAD") || body.length == 0) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static void entry(StringBuilder xml, String href, File file) {
        xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop>")
                .append(file.isDirectory() ? "<D:resourcetype><D:collection/></D:resourcetype>"
                        : "<D:resourcetype/><D:getcontentlength>" + file.length() + "</D:getcontentlength>")
                .append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
    }

    private String url(String password) {
        return "webdav://fm:" + password + "@127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void listsCopiesRenamesAndDeletes() throws Exception {
        String url = url("secret");
        List<String> names = new ArrayList<>();
        for (FileItem item : FileProvider.getInstance().listFiles(url)) {
            names.add(item.getName() + (item.getFileKind().isDirectory() ? "/" : ":" + item.length()));
        }
        names.sort(null);
        assertEquals("[a.txt:5, sub/]", names.toString());

        try (InputStream in = FileProvider.getInstance().openInputStream(url + "a.txt")) {
            assertEquals("alpha", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try (OutputStream out = DavFileSystem.openOutputStream(url + "b.txt")) {
            out.write("bravo".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("bravo", new String(Files.readAllBytes(new File(root, "b.txt").toPath()), StandardCharsets.UTF_8));

        assertTrue(DavFileSystem.rename(url + "b.txt", "c.txt"));
        assertFalse(new File(root, "b.txt").exists());
        assertTrue(new DavResourceFile(url + "c.txt", 5, 0, false).exists());

        assertTrue(DavFileSystem.delete(url + "c.txt"));
        assertFalse(new File(root, "c.txt").exists());
        assertTrue(DavFileSystem.createFolder(url + "new"));
        assertTrue(new File(root, "new").isDirectory());
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            DavFileSystem.listFiles(new AbstractFile(url("wrong"), ServerType.FOLDER), null);
            fail();
        } catch (FileProviderException e) {
            assertEquals(401, ((SardineException) e.getCause()).getStatusCode());
        }
    }
}
