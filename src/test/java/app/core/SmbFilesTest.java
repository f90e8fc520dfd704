package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import jcifs.CIFSContext;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SMB files against the Samba share that .ci/samba starts on 127.0.0.1 (share "share" in
 * /tmp/fm-smb/share, user fmsmb); the settings fm.smb.host and fm.smb.dir point elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class SmbFilesTest {
    static final String HOST = System.getProperty("fm.smb.host", "127.0.0.1");
    static final File SHARE = new File(System.getProperty("fm.smb.dir", "/tmp/fm-smb/share"));

    private File dir;
    private String url;

    private static boolean started;

    /** Starts the Samba of .ci/samba once a test run, unless fm.smb.host names another server. */
    static synchronized void startServer() throws Exception {
        if (!started && System.getProperty("fm.smb.host") == null) {
            assertEquals(0, new ProcessBuilder("bash", ".ci/samba").inheritIO().start().waitFor());
        }
        started = true;
    }

    @Before
    public void setUp() throws Exception {
        startServer();
        dir = new File(SHARE, "t" + System.nanoTime());
        assertTrue(dir.mkdir());
        dir.setWritable(true, false);
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        new File(dir, "sub").mkdir();
        url = "smb://" + HOST + "/share/" + dir.getName() + "/";
    }

    @After
    public void tearDown() throws Exception {
        if (dir != null) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    private static CIFSContext context(String password) throws Exception {
        return new BaseContext(new PropertyConfiguration(new Properties()))
                .withCredentials(new NtlmPasswordAuthenticator(null, "fmsmb", password));
    }

    @Test
    public void listsCopiesRenamesAndDeletes() throws Exception {
        CifsFileOperations ops = new CifsFileOperations(context("fmpass"));
        List<String> names = new ArrayList<>();
        for (FileItem item : ops.listFiles(new AbstractFile(url, ServerType.FOLDER), null, null)) {
            names.add(item.getName() + (item.getFileKind().isDirectory() ? "/" : ":" + item.length()));
        }
        names.sort(null);
        assertEquals("[a.txt:5, sub/]", names.toString());

        try (InputStream in = ops.openInputStream(url + "a.txt")) {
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
}
