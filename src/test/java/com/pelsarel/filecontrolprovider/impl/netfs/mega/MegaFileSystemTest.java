package com.pelsarel.filecontrolprovider.impl.netfs.mega;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.core.AbstractFile;
import app.core.DiskFile;
import app.core.FileSource;
import app.core.RefreshCallback;
import app.core.ServerType;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import nz.mega.sdk.MegaApiJava;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MEGA through MegaFileSystem and MegaDriveHelper, over the SDK's stand-in whose "server" is a
 * temp folder holding the account ann@example.com.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaFileSystemTest {
    private static final String USER = "ann@example.com";
    private static final String PASS = "secret";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File drive;
    private MegaFileSystem fs;

    @Before
    public void setUp() throws Exception {
        MegaApiJava.serverRoot = tmp.newFolder("server");
        Files.write(new File(MegaApiJava.serverRoot, USER + ".password").toPath(), PASS.getBytes(StandardCharsets.UTF_8));
        drive = new File(MegaApiJava.serverRoot, USER);
        new File(drive, "Docs").mkdirs();
        Files.write(new File(drive, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        fs = new MegaFileSystem();
        fs.setPaths(tmp.newFolder("sdk").getPath(), tmp.newFolder("cache").getPath());
    }

    @Test
    public void signsInAndListsTheRoot() {
        assertTrue(fs.addServer(USER, PASS));
        Map<String, DiskFile> files = fs.listFiles(USER, PASS, "/", false, new RefreshCallback() {}, new HashMap<>());
        assertEquals(2, files.size());
        assertEquals("/a.txt", files.get("a.txt").path);
        assertEquals(5, files.get("a.txt").size);
        assertTrue(files.get("Docs").directory);
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertFalse(fs.addServer(USER, "wrong"));
        assertTrue(fs.listFiles(USER, "wrong", "/", false, new RefreshCallback() {}, new HashMap<>()).isEmpty());
    }

    @Test
    public void uploadedFileDownloadsWithTheSameBytes() throws Exception {
        assertTrue(fs.addServer(USER, PASS));
        byte[] data = "bytes for the cloud".getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = fs.openOutputStream(USER, PASS, "/Docs/b.bin", 0, false)) {
            out.write(data);
        }
        assertArrayEquals(data, Files.readAllBytes(new File(drive, "Docs/b.bin").toPath()));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = fs.openInputStream(USER, PASS, "/Docs/b.bin", 0)) {
            byte[] buf = new byte[7];
            int n;
            while ((n = in.read(buf, 0, buf.length)) > 0) {
                bos.write(buf, 0, n);
            }
        }
        assertArrayEquals(data, bos.toByteArray());
    }

    @Test
    public void failedDownloadIsAnErrorNotAnEndOfFile() throws Exception {
        assertTrue(fs.addServer(USER, PASS));
        // The stand-in's transfer of a folder fails, as a broken download does.
        try (InputStream in = fs.openInputStream(USER, PASS, "/Docs", 0)) {
            in.read(new byte[8], 0, 8);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void mkDirsMakesTheFolderInItsParent() {
        assertTrue(fs.addServer(USER, PASS));
        assertTrue(MegaFileSystemMkDirsKt.mkDirs(fs, "/Docs/New"));
        assertTrue(new File(drive, "Docs/New").isDirectory());
    }

    @Test
    public void renamesAndDeletes() {
        assertTrue(fs.addServer(USER, PASS));
        assertTrue(fs.renameFile(USER, PASS, "/a.txt", "/b.txt"));
        assertTrue(fs.exists(USER, PASS, "/b.txt", false));
        assertTrue(fs.deleteFile(USER, PASS, "/b.txt"));
        assertFalse(new File(drive, "b.txt").exists());
    }

    @Test
    public void failedLoginOfThePathsAccountFailsTheCall() throws Exception {
        assertTrue(fs.addServer(USER, PASS));
        try {
            ((FileSource) fs).deleteFile("mega://bob%40example.com:wrong@mega.nz/a.txt");
            fail();
        } catch (FileProviderException expected) {
        }
        assertTrue(new File(drive, "a.txt").exists());
        assertEquals(0, fs.getLeftSpaceSize("bob@example.com", "wrong", "/"));
        try {
            fs.listFiles(new AbstractFile("mega://bob%40example.com:wrong@mega.nz/", ServerType.FOLDER), null, null);
            fail("a refused sign-in listed an empty folder");
        } catch (Exception expected) {
            assertTrue(expected instanceof FileProviderException);
        }
    }

    @Test
    public void aPathOfAnotherAccountDoesNotLeaveItsSessionToTheFirst() throws Exception {
        Files.write(new File(MegaApiJava.serverRoot, "bob@example.com.password").toPath(), "pw".getBytes(StandardCharsets.UTF_8));
        new File(MegaApiJava.serverRoot, "bob@example.com").mkdirs();
        assertTrue(fs.addServer(USER, PASS));
        assertFalse(((FileSource) fs).exists("mega://bob%40example.com:pw@mega.nz/a.txt"));
        assertTrue(((FileSource) fs).exists("mega://ann%40example.com:secret@mega.nz/a.txt"));
    }

    @Test
    public void aNodeWithoutThumbnailGivesNull() {
        assertTrue(fs.addServer(USER, PASS));
        assertNull(fs.getThumbnail(USER, PASS, "/Docs"));
    }

    @Test
    public void moveTakesTheDestinationsName() throws Exception {
        assertTrue(fs.addServer(USER, PASS));
        assertTrue(fs.moveFile(USER, PASS, "/a.txt", "/Docs/b.txt"));
        assertEquals("alpha", new String(Files.readAllBytes(new File(drive, "Docs/b.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void copyTakesTheDestinationsName() throws Exception {
        assertTrue(fs.addServer(USER, PASS));
        assertTrue(fs.copyFile(USER, PASS, "/a.txt", "/b.txt"));
        assertEquals("alpha", new String(Files.readAllBytes(new File(drive, "b.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(drive, "a.txt").exists());
    }

    @Test
    public void appendKeepsTheContent() throws Exception {
        try (OutputStream out = fs.openOutputStreamAppend("mega://ann%40example.com:secret@mega.nz/a.txt", true)) {
            out.write("beta".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("alphabeta", new String(Files.readAllBytes(new File(drive, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedUploadIsAnErrorOnClose() throws Exception {
        assertTrue(fs.addServer(USER, PASS));
        // The stand-in's upload over a folder fails, as a broken upload does.
        OutputStream out = fs.openOutputStream(USER, PASS, "/Docs", 0, false);
        out.write(1);
        try {
            out.close();
            fail();
        } catch (IOException expected) {
        }
    }
}
