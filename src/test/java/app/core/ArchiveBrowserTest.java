package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.pelsarel.filecontrolmanager.MainActivity;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A zip opened in the main screen shows in ArchiveBrowser: its entries, its folders, extraction. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveBrowserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] TOP = "top file".getBytes(StandardCharsets.UTF_8);
    private ArchiveBrowser browser;

    /** a.zip holding docs/a.txt, docs/sub/b.txt and top.txt, opened as an archive path. */
    @Before
    public void openArchive() throws Exception {
        File src = tmp.newFolder("src");
        new File(src, "docs/sub").mkdirs();
        Files.write(new File(src, "docs/a.txt").toPath(), TOP);
        Files.write(new File(src, "docs/sub/b.txt").toPath(), TOP);
        Files.write(new File(src, "top.txt").toPath(), TOP);
        File zip = new File(tmp.getRoot(), "a.zip");
        try (ZipFile z = new ZipFile(zip)) {
            z.addFolder(new File(src, "docs"));
            z.addFile(new File(src, "top.txt"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath(PathUtils4.ARCHIVE_SCHEME + zip.getPath());
        browser = (ArchiveBrowser) main.getCurrentFragment();
        waitFor(() -> !browser.getAllItems().isEmpty());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (FileItem item : browser.getAllItems()) {
            names.add(item.getName() + (item.getFileKind().isDirectory() ? "/" : ""));
        }
        names.sort(null);
        return names;
    }

    private int position(String name) {
        for (int i = 0; i < browser.getItemCount(); i++) {
            if (browser.getItem(i).getName().equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsTheEntriesAndBrowsesIntoAFolder() throws Exception {
        assertEquals(List.of("docs/", "top.txt"), rows());

        browser.getRecyclerView().measure(0, 0);
        browser.getRecyclerView().layout(0, 0, 1000, 1000);
        browser.getRecyclerView().findViewHolderForAdapterPosition(position("docs")).itemView.performClick();

        assertEquals(List.of("a.txt", "sub/"), rows());
    }

    @Test
    public void extractsTheSelectionToTheChosenFolder() throws Exception {
        File out = tmp.newFolder("out");
        browser.setSelectionMode(true);
        browser.select(position("top.txt"));
        browser.extractFiles(browser.getItems(), true);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExtractSettingsDialog);
        ((RadioButton) dialog.findViewById(ExtractSettingsDialog.MODE_CUSTOM)).setChecked(true);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(out.getPath());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !browser.busy);

        assertArrayEquals(TOP, Files.readAllBytes(new File(out, "top.txt").toPath()));
        assertFalse(new File(out, "docs").exists());
    }
}
