package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a Nextcloud server: reached at its WebDAV root, saved with its alias and protocol, listed through CloudFiles. */
@RunWith(RobolectricTestRunner.class)
public class ServerAddDialogTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        File root = tmp.newFolder("nc");
        File files = new File(root, "remote.php/webdav");
        assertTrue(files.mkdirs());
        Files.write(new File(files, "notes.txt").toPath(), "n".getBytes(StandardCharsets.UTF_8));
        server = DavFilesTest.startServer(root);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static List<FileItem> savedAccounts() {
        List<FileItem> items = new ArrayList<>();
        ServerStore.getInstance().loadDriveItems(items);
        return items;
    }

    @Test
    public void nextcloudServerIsSavedAndListed() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        new ServerAddDialog(activity).setup("Nextcloud", "nextcloud").display();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        int port = server.getAddress().getPort();
        ((EditText) dialog.findViewById(R.id.domain)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.port)).setText(String.valueOf(port));
        ((EditText) dialog.findViewById(R.id.username)).setText("fm");
        ((EditText) dialog.findViewById(R.id.password)).setText("secret");
        ((EditText) dialog.findViewById(R.id.alias)).setText("cloud");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        GenericAuthDialogTest.waitFor(() -> !savedAccounts().isEmpty());
        assertFalse(dialog.isShowing());
        FileItem saved = savedAccounts().get(0);
        String url = "nextcloud://fm:secret@127.0.0.1:" + port + "/";
        assertEquals(url, saved.getPath());
        assertEquals("cloud", saved.getName());
        assertEquals(ServerType.NEXTCLOUD, saved.getFileKind());
        assertFalse(ServerStore.getInstance().isNextcloudSsl("127.0.0.1:" + port));

        List<String> names = new ArrayList<>();
        for (FileItem item : CloudFiles.listFiles("nextcloud", url, null)) {
            names.add(item.getName());
        }
        assertEquals("[notes.txt]", names.toString());
    }

    @Test
    public void emptyPortKeepsTheDialogOpenAndSavesNothing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        new ServerAddDialog(activity).setup("Nextcloud", "nextcloud").display();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.domain)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.port)).setText("");
        ((EditText) dialog.findViewById(R.id.username)).setText("fm");
        ((EditText) dialog.findViewById(R.id.password)).setText("secret");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.a36), ShadowToast.getTextOfLatestToast());
        assertTrue(savedAccounts().isEmpty());
    }
}
