package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The archive list ("archive://"): extracted archives with their state, and new archives. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] TEXT = "text".getBytes(StandardCharsets.UTF_8);

    /** The list's database outlives a test (one helper per process), its records must not. */
    @After
    public void clearList() {
        ArchiveDbHelper.getInstance().execSql("delete from archive_lists");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ArchiveBrowser openList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath(PathUtils4.ARCHIVE_SCHEME);
        ArchiveBrowser list = (ArchiveBrowser) main.getCurrentFragment();
        waitFor(() -> !list.isBusy());
        return list;
    }

    private static ArchiveBrowser.ItemHolder row(ArchiveBrowser list, int position) {
        list.getRecyclerView().measure(0, 0);
        list.getRecyclerView().layout(0, 0, 1000, 1000);
        return (ArchiveBrowser.ItemHolder) list.getRecyclerView().findViewHolderForAdapterPosition(position);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anExtractedArchiveIsListedAsExtracted() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), TEXT);
        File zip = new File(tmp.getRoot(), "a.zip");
        try (ZipFile z = new ZipFile(zip)) {
            z.addFile(a);
        }
        File out = new File(tmp.getRoot(), "out");
        ExtractOptions options = new ExtractOptions();
        options.archiveFile = zip.getPath();
        options.outputPath = out.getPath();
        RarExtractTask task = new RarExtractTask(Robolectric.buildActivity(MainActivity.class).setup().get());
        task.setOptions(options);
        task.start();
        task.join();
        shadowOf(Looper.getMainLooper()).idle();

        ArchiveBrowser list = openList();
        assertEquals(1, list.getItemCount());
        assertEquals(zip.getPath(), list.getItem(0).getPath());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.pelsarel.files.manager.R.string.oh), row(list, 0).extractText.getText().toString());
        assertArrayEquals(TEXT, Files.readAllBytes(new File(out, "a.txt").toPath()));
    }

    @Test
    public void theAddActionMakesAnArchiveOfTheChosenFiles() throws Exception {
        File folder = new File(PathUtils4.getStorageRoot(), "Docs");
        folder.mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), TEXT);
        Files.write(new File(folder, "b.txt").toPath(), TEXT);
        // From the home page's entry of the list, by the add action of the toolbar's popup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Browsing.tapHomeEntry(main, "Archives");
        ArchiveBrowser list = (ArchiveBrowser) main.getCurrentFragment();
        waitFor(() -> !list.isBusy());
        Browsing.toolbarAction(main, com.pelsarel.files.manager.R.string.archive_add);
        FolderChooserDialog chooser = (FolderChooserDialog) ShadowDialog.getLatestDialog();
        chooser.setCurrentPath(folder.getPath());
        ListView files = find(chooser.getWindow().getDecorView(), ListView.class);
        files.getOnItemClickListener().onItemClick(files, null, 1, 1);
        files.getOnItemClickListener().onItemClick(files, null, 2, 2);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        find(naming.getWindow().getDecorView(), EditText.class).setText("both");
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 0);

        File made = new File(folder, "both.zip");
        waitFor(() -> ArchiveDatabase.getArchive(made.getPath()) != null);
        assertEquals(List.of("a.txt", "b.txt"), entries(made));

        // Listed at the next visit, with the extract action rather than the creation's progress.
        ArchiveBrowser again = openList();
        assertEquals(made.getPath(), again.getItem(0).getPath());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.pelsarel.files.manager.R.string.oi), row(again, 0).extractText.getText().toString());
    }

    @Test
    public void anExtractionAskedOutsideTheListRunsInTheArchivesRow() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), TEXT);
        File zip = new File(tmp.getRoot(), "a.zip");
        try (ZipFile z = new ZipFile(zip)) {
            z.addFile(a);
        }
        File out = new File(tmp.getRoot(), "out");
        // The list was seen before, without this archive; the dialog is shown from the browser.
        ArchiveBrowser list = openList();
        MainActivity main = MainActivity.getInstance();
        main.openPath(PathUtils4.getStorageRoot());

        ExtractSettingsDialog dialog = new ExtractSettingsDialog(main, false, zip.getPath(), null, null, null);
        dialog.show();
        ((RadioButton) dialog.findViewById(ExtractSettingsDialog.MODE_CUSTOM)).setChecked(true);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(out.getPath());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list, main.getCurrentFragment());
        waitFor(() -> !list.isBusy());
        row(list, 0);

        waitFor(() -> list.getItem(0) != null && ArchiveBrowser.isExtracted(list.getItem(0)));
        assertEquals(zip.getPath(), list.getItem(0).getPath());
        assertArrayEquals(TEXT, Files.readAllBytes(new File(out, "a.txt").toPath()));
        // The list lists again once the task ends: the row offers the extracted folder.
        waitFor(() -> !list.isBusy());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.pelsarel.files.manager.R.string.oh), row(list, 0).extractText.getText().toString());
    }

    @Test
    public void theRowOfAnEncryptedArchiveAsksForItsPasswordAndExtractsWithIt() throws Exception {
        File a = tmp.newFile("a.txt");
        Files.write(a.toPath(), TEXT);
        File zip = new File(tmp.getRoot(), "secret.zip");
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(true);
        params.setEncryptionMethod(EncryptionMethod.AES);
        try (ZipFile z = new ZipFile(zip, "right".toCharArray())) {
            z.addFile(a, params);
        }
        File out = new File(tmp.getRoot(), "out");
        // Listed, not yet extracted, as the extract dialog records an archive it queues.
        ArchiveDatabase.saveArchive(zip.getPath(), out.getPath(), false);
        ArchiveBrowser list = openList();

        row(list, 0).actionLayout.performClick();
        ExtractSettingsDialog dialog = (ExtractSettingsDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(ExtractSettingsDialog.MODE_CUSTOM)).setChecked(true);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(out.getPath());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(com.pelsarel.files.manager.R.id.edit_psd)).setText("right");
        DialogActionExtKt.getActionButton(prompt, WhichButton.POSITIVE).performClick();

        waitFor(() -> list.getItem(0) != null && ArchiveBrowser.isExtracted(list.getItem(0)));
        assertArrayEquals(TEXT, Files.readAllBytes(new File(out, "a.txt").toPath()));
    }

    private static List<String> entries(File zip) {
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (FileHeader header : z.getFileHeaders()) names.add(header.getFileName());
        } catch (Exception e) {
            return new ArrayList<>();
        }
        names.sort(null);
        return names;
    }
}
