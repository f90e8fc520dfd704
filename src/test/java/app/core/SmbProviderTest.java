package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelsarel.filecontrolprovider.error.FileProviderException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SMB by path through SmbProvider against the Samba share that .ci/run starts (see SmbFilesTest):
 * logon with the user in the path, the jobs of the browser (the folder listed through the app's
 * file provider, the smb scheme FMApplication registers), and a wrong password.
 */
@RunWith(RobolectricTestRunner.class)
public class SmbProviderTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        SmbFilesTest.startServer();
        dir = new File(SmbFilesTest.SHARE, "p" + System.nanoTime());
        assertTrue(dir.mkdir());
        dir.setWritable(true, false);
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        if (dir != null) {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
        }
    }

    private String url(String password) {
        return "smb://fmsmb:" + password + "@" + SmbFilesTest.HOST + "/share/" + dir.getName() + "/";
    }

    @Test
    public void listsReadsWritesRenamesAndDeletes() throws Exception {
        String url = url("fmpass");
        List<String> names = new ArrayList<>();
        for (FileItem item : FileProvider.getInstance().listFiles(url)) {
            names.add(item.getName());
        }
        assertEquals("[a.txt]", names.toString());
        try (InputStream in = SmbProvider.openInput(url + "a.txt", 1)) {
            assertEquals("lpha", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        try (OutputStream out = SmbProvider.openOutput(url + "b.txt")) {
            out.write("bravo".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("bravo", new String(Files.readAllBytes(new File(dir, "b.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(SmbProvider.canRead(url + "b.txt"));
        assertTrue(SmbProvider.move(url + "b.txt", url + "c.txt"));
        assertTrue(new File(dir, "c.txt").exists());

        assertTrue(SmbProvider.delete(url + "c.txt"));
        assertFalse(new File(dir, "c.txt").exists());
        assertFalse(SmbProvider.canRead(url + "c.txt"));
    }

    @Test
    public void wrongPasswordIsALogonFailure() {
        try {
            SmbProvider.listChildren(new AbstractFile(url("wrong"), ServerType.FOLDER), null);
            fail();
        } catch (FileProviderException e) {
            assertEquals("Logon failure", e.getCause().getMessage());
        }
    }
}
