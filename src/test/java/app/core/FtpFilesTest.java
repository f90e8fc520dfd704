package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsarel.filecontrolprovider.error.FileProviderException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FTP files against an Apache FtpServer the test starts on 127.0.0.1; listed and read
 * through the app's file provider (the scheme FMApplication registers). */
@RunWith(RobolectricTestRunner.class)
public class FtpFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private File dir;
    private int port;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("ftp");
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(dir, "sub").mkdir();
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setFile(tmp.newFile("users.properties"));
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName("fm");
        user.setPassword("secret");
        user.setHomeDirectory(dir.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        userManager.save(user);
        factory.setUserManager(userManager);
        // A download of broken.txt sends "alp" and then fails with 426, as an aborted transfer does.
        factory.setFtplets(new HashMap<>(Collections.singletonMap("abort", new DefaultFtplet() {
            @Override
            public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
                if (!request.getCommand().equals("RETR") || !request.getArgument().endsWith("broken.txt")) {
                    return FtpletResult.DEFAULT;
                }
                session.write(new DefaultFtpReply(150, "Opening data connection"));
                try {
                    session.getDataConnection().openConnection().transferToClient(session, "alp");
                } catch (Exception e) {
                    throw new IOException(e);
                }
                session.getDataConnection().closeDataConnection();
                session.write(new DefaultFtpReply(426, "Transfer aborted"));
                return FtpletResult.SKIP;
            }
        })));
        server = factory.createServer();
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String password) {
        return "ftp://fm:" + password + "@127.0.0.1:" + port + "/";
    }

    @Test
    public void listsCopiesRenamesAndDeletes() throws Exception {
        FtpFileOperations ops = new FtpFileOperations();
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

    @Test
    public void copyOfAnAbortedDownloadFails() {
        try {
            new FtpFileOperations().copyFile(url("secret") + "broken.txt", url("secret") + "copy.txt");
            fail();
        } catch (FileProviderException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("426"));
        }
    }

    @Test
    public void movesAndCopiesToAndFromTheServer() throws Exception {
        SftpFilesTest.movesAndCopiesThroughTheTaskEngine(url("secret"), dir, tmp.newFolder("local"));
    }

    @Test
    public void wrongPasswordFailsLogon() {
        try {
            new FtpFileOperations().exists(url("wrong") + "a.txt");
            fail();
        } catch (FileProviderException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Logon failure: 530"));
        }
    }
}
