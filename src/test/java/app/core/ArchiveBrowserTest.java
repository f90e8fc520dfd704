package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;

import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.filecontrolmanager.module.activity.FMZipActivity;
import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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

    private File src;

    @Before
    public void makeFiles() throws Exception {
        src = tmp.newFolder("src");
        new File(src, "docs/sub").mkdirs();
        Files.write(new File(src, "docs/a.txt").toPath(), TOP);
        Files.write(new File(src, "docs/sub/b.txt").toPath(), TOP);
        Files.write(new File(src, "top.txt").toPath(), TOP);
    }

    /** A zip holding docs/a.txt, docs/sub/b.txt and top.txt, AES-encrypted with a password. */
    private File zip(String password) throws Exception {
        File zip = new File(tmp.getRoot(), password == null ? "a.zip" : "secret.zip");
        ZipParameters params = new ZipParameters();
        if (password != null) {
            params.setEncryptFiles(true);
            params.setEncryptionMethod(EncryptionMethod.AES);
        }
        try (ZipFile z = new ZipFile(zip, password == null ? null : password.toCharArray())) {
            z.addFolder(new File(src, "docs"), params);
            z.addFile(new File(src, "top.txt"), params);
        }
        return zip;
    }

    /** Opens the archive's path in the main screen, as a tap on it in the browser does. */
    private void open(File zip) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath(PathUtils4.ARCHIVE_SCHEME + zip.getPath());
        browser = (ArchiveBrowser) main.getCurrentFragment();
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
    public void listsTheEntriesAndBrowsesIntoAFolderAndBack() throws Exception {
        File zip = zip(null);
        open(zip);
        waitFor(() -> !browser.getAllItems().isEmpty());
        assertEquals(List.of("docs/", "top.txt"), rows());
        FMPathIndicatorView pathBar = MainActivity.getInstance().getToolbar().pathIndicator;

        browser.getRecyclerView().measure(0, 0);
        browser.getRecyclerView().layout(0, 0, 1000, 1000);
        browser.getRecyclerView().findViewHolderForAdapterPosition(position("docs")).itemView.performClick();

        assertEquals(List.of("a.txt", "sub/"), rows());
        assertEquals(PathUtils4.ARCHIVE_SCHEME + zip.getPath() + "*/docs", pathBar.getCurrentPath());

        MainActivity.getInstance().onBackPressed();
        assertEquals(List.of("docs/", "top.txt"), rows());
        assertEquals(PathUtils4.ARCHIVE_SCHEME + zip.getPath(), pathBar.getCurrentPath());
    }

    @Test
    public void anEntryOpensFromItsExtractedCopy() throws Exception {
        open(zip(null));
        waitFor(() -> !browser.getAllItems().isEmpty());
        browser.getRecyclerView().measure(0, 0);
        browser.getRecyclerView().layout(0, 0, 1000, 1000);
        browser.getRecyclerView().findViewHolderForAdapterPosition(position("top.txt")).itemView.performClick();
        MainActivity main = MainActivity.getInstance();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertArrayEquals(TOP, Files.readAllBytes(OpenFileProvider.toFile(view.getData()).toPath()));
    }

    @Test
    public void aLongPressedEntryIsExtractedFromTheSelectionMenuToTheChosenFolder() throws Exception {
        open(zip(null));
        waitFor(() -> !browser.getAllItems().isEmpty());
        File out = tmp.newFolder("out");
        MainActivity main = MainActivity.getInstance();
        Browsing.longPress(main, "top.txt");
        assertEquals("top.txt", browser.getItems().get(0).getName());
        ActionMode selection = ReflectionHelpers.getField(main, "actionMode");
        selection.getMenu().performIdentifierAction(R.id.menu_extract, 0);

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

    @Test
    public void encryptedArchiveAsksAgainAfterAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        open(zip("right"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();

        ((EditText) prompt.findViewById(R.id.edit_psd)).setText("wrong");
        DialogActionExtKt.getActionButton(prompt, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        assertTrue(browser.getAllItems().isEmpty());

        ((EditText) prompt.findViewById(R.id.edit_psd)).setText("right");
        DialogActionExtKt.getActionButton(prompt, WhichButton.POSITIVE).performClick();
        waitFor(() -> !browser.getAllItems().isEmpty());
        assertEquals(List.of("docs/", "top.txt"), rows());
    }

    @Test
    public void aDamagedArchiveTellsSoAndGoesBackToItsFolder() throws Exception {
        File bad = tmp.newFile("bad.zip");
        Files.write(bad.toPath(), "PK but not a zip".getBytes(StandardCharsets.UTF_8));
        open(bad);
        MainActivity main = MainActivity.getInstance();
        waitFor(() -> main.getCurrentFragment() != browser && !main.getCurrentFragment().isBusy());

        assertEquals(tmp.getRoot().getPath(), main.getCurrentPath());
        assertEquals("The archive is damaged: " + bad.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZipThatAnotherAppOpensShowsInTheArchiveBrowser() throws Exception {
        File zip = zip(null);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip));
        FMZipActivity opener = Robolectric.buildActivity(FMZipActivity.class, view).setup().get();
        waitFor(() -> shadowOf(opener).peekNextStartedActivity() != null);
        Intent next = shadowOf(opener).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        browser = (ArchiveBrowser) main.getCurrentFragment();
        waitFor(() -> !browser.getAllItems().isEmpty());
        assertEquals(List.of("docs/", "top.txt"), rows());
    }
}
