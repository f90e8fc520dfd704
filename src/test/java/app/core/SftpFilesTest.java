package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jcraft.jsch.JSchException;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SFTP files against an Apache MINA SSHD server the test starts on 127.0.0.1; listed and read
 * through the app's file provider (the scheme FMApplication registers). */
@RunWith(RobolectricTestRunner.class)
public class SftpFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private SshServer server;
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("srv");
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(dir, "sub").mkdir();
        server = startServer(tmp);
    }

    /** An SFTP server on 127.0.0.1 (any free port) over this machine's files; user fm, password secret. */
    static SshServer startServer(TemporaryFolder tmp) throws Exception {
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.newFile("host.ser").toPath()));
        server.setPasswordAuthenticator((user, password, session) -> "fm".equals(user) && "secret".equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.start();
        return server;
    }

    @After
    public void tearDown() throws Exception {
        server.stop(true);
    }

    private String url(String password) {
        return "sftp://fm:" + password + "@127.0.0.1:" + server.getPort() + dir.getAbsolutePath() + "/";
    }

    @Test
    public void listsCopiesRenamesAndDeletes() throws Exception {
        SftpFileOperations ops = new SftpFileOperations();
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
        try (OutputStream out = ops.openOutputStreamAppend(url + "b.txt", false)) {
            out.write("bravo".getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = ops.openOutputStreamAppend(url + "b.txt", true)) {
            out.write("!".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("bravo!", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));

        assertTrue(ops.renameFile(url + "b.txt", "c.txt"));
        assertFalse(new File(dir, "b.txt").exists());
        assertEquals("bravo!", new String(Files.readAllBytes(new File(dir, "c.txt").toPath()), StandardCharsets.UTF_8));

        assertTrue(ops.deleteFile(url + "c.txt"));
        assertFalse(new File(dir, "c.txt").exists());
    }

    /**
     * What a paste does, through the task engine: the server's a.txt moved to a local folder (gone
     * from the server), a local b.txt copied to the server.
     */
    static void movesAndCopiesThroughTheTaskEngine(String url, File serverDir, File local) throws Exception {
        List<FileItem> items = new ArrayList<>(FileProvider.getInstance().listFiles(url));
        items.removeIf(item -> !item.getName().equals("a.txt"));
        new FileTaskImpl(FileProvider.getInstance(), items, local.getPath(), true, false).start(false);
        assertEquals("alpha", new String(Files.readAllBytes(new File(local, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(serverDir, "a.txt").exists());
        Files.write(new File(local, "b.txt").toPath(), "bravo".getBytes(StandardCharsets.UTF_8));
        new FileTaskImpl(FileProvider.getInstance(), List.of(new FileEntry2(new File(local, "b.txt"))), url, false, false).start(false);
        assertEquals("bravo", new String(Files.readAllBytes(new File(serverDir, "b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void movesAndCopiesToAndFromTheServer() throws Exception {
        movesAndCopiesThroughTheTaskEngine(url("secret"), dir, tmp.newFolder("local"));
    }

    @Test
    public void wrongPasswordFailsLogon() {
        try {
            new SftpFileOperations().exists(url("wrong") + "a.txt");
            fail();
        } catch (FileProviderException e) {
            assertTrue(e.getCause() instanceof JSchException);
            assertEquals("Auth fail", e.getCause().getMessage());
        }
    }
}
