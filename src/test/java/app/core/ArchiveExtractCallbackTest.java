package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.github.szbinding.ExtractBean;
import com.github.szbinding.InArchive;
import com.github.szbinding.SzBindingApi;

import net.lingala.zip4j.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A selected folder extracted the way ClosableArchive does it: its entries land under the chosen
 * folder without the folder's own name, only selected entries are reported to the caller, and the
 * callback records each written path with its kind (for the cleanup after a wrong password).
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveExtractCallbackTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void selectedFolderExtractsUnderTheChosenFolder() throws Exception {
        byte[] a = "first file".getBytes(StandardCharsets.UTF_8);
        File src = tmp.newFolder("src");
        new File(src, "docs/sub").mkdirs();
        Files.write(new File(src, "docs/a.txt").toPath(), a);
        Files.write(new File(src, "top.txt").toPath(), a);
        File zip = new File(tmp.getRoot(), "a.zip");
        try (ZipFile z = new ZipFile(zip)) {
            z.addFolder(new File(src, "docs"));
            z.addFile(new File(src, "top.txt"));
        }
        File out = tmp.newFolder("out");
        List<String> started = new ArrayList<>();
        ExtractCallback2 caller = new ExtractCallback2() {
            public String getOutputPath() { return out.getPath(); }
            public String getPassword() { return null; }
            public boolean isCancel() { return false; }
            public boolean shouldRename(String path) { return false; }
            public void updateTotal(String path, long total, int count) { }
            public void onEntryStart(String path, long size) { started.add(path); }
            public void setCompleted(long completed) { }
        };
        ArchiveExtractCallback callback = new ArchiveExtractCallback(caller, "", null, out.getPath(), "docs");
        callback.setSelectedPaths(Set.of("/docs/a.txt"));

        InArchive archive = SzBindingApi.openInArchie(new ExtractBean(zip.getPath(), out.getPath(), null, false), callback).getInArchive();
        List<Integer> docs = new ArrayList<>();
        for (int i = 0; i < archive.getNumberOfItems(); i++) {
            if (archive.getItemPath(i).startsWith("docs")) docs.add(i);
        }
        int result = archive.copy(docs.stream().mapToInt(Integer::intValue).toArray(), false, "docs");

        assertEquals(0, result);
        assertArrayEquals(a, Files.readAllBytes(new File(out, "a.txt").toPath()));
        assertFalse(new File(out, "top.txt").exists());
        assertEquals(List.of("docs/a.txt"), started);
        Map<String, ServerType> written = callback.getEntries();
        assertEquals(ServerType.FILE, written.get(new File(out, "a.txt").getAbsolutePath()));
        assertEquals(ServerType.FOLDER, written.get(new File(out, "sub").getAbsolutePath()));
    }
}
