package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.pelsarel.compress.model.FPCompressFile;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Archives made here are opened, listed and extracted through ClosableArchive and the 7-Zip binding.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosableArchiveTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File src;
    private static final byte[] A = "first file".getBytes(StandardCharsets.UTF_8);
    private static final byte[] B = "second file, in a folder".getBytes(StandardCharsets.UTF_8);

    /** docs/a.txt, docs/sub/b.txt and top.txt */
    @Before
    public void makeFiles() throws IOException {
        src = tmp.newFolder("src");
        new File(src, "docs/sub").mkdirs();
        Files.write(new File(src, "docs/a.txt").toPath(), A);
        Files.write(new File(src, "docs/sub/b.txt").toPath(), B);
        Files.write(new File(src, "top.txt").toPath(), A);
    }

    private File zip(String password) throws IOException {
        File file = new File(tmp.getRoot(), password == null ? "plain.zip" : "secret.zip");
        ZipParameters params = new ZipParameters();
        if (password != null) {
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.AES);
        }
        try (ZipFile zip = new ZipFile(file, password == null ? null : password.toCharArray())) {
            zip.addFolder(new File(src, "docs"), params);
            zip.addFile(new File(src, "top.txt"), params);
        }
        return file;
    }

    private File sevenZ() throws IOException {
        File file = new File(tmp.getRoot(), "plain.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            for (String name : new String[] {"docs/a.txt", "docs/sub/b.txt", "top.txt"}) {
                SevenZArchiveEntry entry = out.createArchiveEntry(new File(src, name), name);
                out.putArchiveEntry(entry);
                out.write(Files.readAllBytes(new File(src, name).toPath()));
                out.closeArchiveEntry();
            }
        }
        return file;
    }

    static ExtractCallback2 callback(File out, String password) {
        return new ExtractCallback2() {
            public String getOutputPath() { return out.getAbsolutePath(); }
            public String getPassword() { return password; }
            public boolean isCancel() { return false; }
            public boolean shouldRename(String path) { return false; }
            public void updateTotal(String path, long total, int count) { }
            public void onEntryStart(String path, long size) { }
            public void setCompleted(long completed) { }
        };
    }

    private static FPCompressFile entry(Archive archive, String path) {
        for (Iterator<FPCompressFile> it = archive.iterator2(); it.hasNext(); ) {
            FPCompressFile f = it.next();
            if (f.getPath().equals(path)) return f;
        }
        return null;
    }

    private static List<String> names(File folder) {
        List<String> names = new ArrayList<>();
        for (File f : folder.listFiles()) names.add(f.getName());
        Collections.sort(names);
        return names;
    }

    private void assertTree(ClosableArchive archive) throws IOException {
        archive.reopenArchive();
        FPCompressFile root = entry(archive, "/");
        assertNotNull(root);
        assertEquals(List.of("docs", "top.txt"), names(root));
        FPCompressFile docs = entry(archive, "/docs");
        assertTrue(docs.isDirectory());
        assertEquals(List.of("a.txt", "sub"), names(docs));
        assertEquals(B.length, entry(archive, "/docs/sub/b.txt").length());
    }

    @Test
    public void zipListsEntriesAndFolders() throws IOException {
        assertTree(new ClosableArchive(zip(null).getPath()));
    }

    @Test
    public void sevenZListsEntriesAndFolders() throws IOException {
        assertTree(new ClosableArchive(sevenZ().getPath()));
    }

    @Test
    public void encryptedZipAsksForItsPasswordRefusesAWrongOneAndOpensWithTheRightOne() throws IOException {
        Archive archive = new ClosableArchive(zip("right").getPath());
        assertTrue(archive.isEncrypted());
        assertFalse(archive.checkPassword("wrong"));
        assertTrue(archive.checkPassword("right"));
        File out = tmp.newFolder("out");
        archive.extractAll(callback(out, "right"));
        assertArrayEquals(B, Files.readAllBytes(new File(out, "docs/sub/b.txt").toPath()));
    }

    @Test
    public void wrongPasswordStopsTheExtraction() throws IOException {
        Archive archive = new ClosableArchive(zip("right").getPath());
        File out = tmp.newFolder("out");
        try {
            archive.extractAll(callback(out, "wrong"));
            fail("a wrong password extracted");
        } catch (IOException expected) {
            assertEquals("WRONG PASSWORD", expected.getMessage());
        }
        assertFalse(new File(out, "top.txt").length() > 0);
    }

    @Test
    public void wholeArchiveExtractsWithTheRightBytes() throws IOException {
        File out = tmp.newFolder("out");
        new ClosableArchive(sevenZ().getPath()).extractAll(callback(out, null));
        assertArrayEquals(A, Files.readAllBytes(new File(out, "docs/a.txt").toPath()));
        assertArrayEquals(B, Files.readAllBytes(new File(out, "docs/sub/b.txt").toPath()));
        assertArrayEquals(A, Files.readAllBytes(new File(out, "top.txt").toPath()));
    }

    @Test
    public void anEntryOpensFromItsExtractedFile() throws IOException {
        File tmpDir = tmp.newFolder("open");
        Archive archive = new ClosableArchive(zip(null).getPath());
        File file = archive.extractToFile(entry(archive, "/docs/sub/b.txt"), callback(tmpDir, null));
        assertArrayEquals(B, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void selectedFolderExtractsItsEntriesIntoTheChosenFolder() throws IOException {
        File out = tmp.newFolder("out");
        ClosableArchive archive = new ClosableArchive(zip(null).getPath());
        archive.reopenArchive();
        archive.extractFiles(List.of("/docs"), callback(out, null));
        assertArrayEquals(A, Files.readAllBytes(new File(out, "a.txt").toPath()));
        assertArrayEquals(B, Files.readAllBytes(new File(out, "sub/b.txt").toPath()));
        assertFalse(new File(out, "top.txt").exists());
    }
}
