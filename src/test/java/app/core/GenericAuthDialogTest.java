package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.sshd.server.SshServer;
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

/** Adding an SFTP server through the dialog: refused with a wrong password, then saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class GenericAuthDialogTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private SshServer server;

    @Before
    public void setUp() throws Exception {
        server = SftpFilesTest.startServer(tmp);
    }

    @After
    public void tearDown() throws Exception {
        server.stop(true);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void fill(MaterialDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static List<FileItem> savedServers() {
        List<FileItem> items = new ArrayList<>();
        ServerStore.getInstance().loadFtpItems(items);
        return items;
    }

    @Test
    public void sftpServerIsSavedWithItsAliasOnceItLogsOn() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        new GenericAuthDialog(activity).setup("SFTP", "sftp").display();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("22", ((EditText) dialog.findViewById(R.id.port)).getText().toString());

        fill(dialog, R.id.domain, "127.0.0.1");
        fill(dialog, R.id.port, String.valueOf(server.getPort()));
        fill(dialog, R.id.username, "fm");
        fill(dialog, R.id.password, "wrong");
        fill(dialog, R.id.alias, "box");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(dialog.isShowing());
        assertTrue(savedServers().isEmpty());

        fill(dialog, R.id.password, "secret");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        waitFor(() -> !savedServers().isEmpty());
        assertFalse(dialog.isShowing());
        FileItem saved = savedServers().get(0);
        assertEquals("sftp://fm:secret@127.0.0.1:" + server.getPort() + "/", saved.getPath());
        assertEquals("box", saved.getName());
        assertEquals(ServerType.SFTP, saved.getFileKind());
        assertEquals(Boolean.FALSE, saved.getExtra("item_is_scanned_server"));
    }
}
