package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The download dialog: a bad link shows a toast and keeps it open; a good link with a name closes
 * it and fetches the file from the JDK's HTTP server on 127.0.0.1 into the download folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadLinkDialogTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.bin", ex -> {
            byte[] body = "payload".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void badLinkStaysOpenGoodLinkDownloads() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DownloadLinkDialog(activity).show();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText link = dialog.findViewById(R.id.edit_dl_link);
        EditText name = dialog.findViewById(R.id.edit_dl_name);

        link.setText("mailto:someone");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals(activity.getString(R.string.acn), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ShadowToast.reset();
        link.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/f.bin");
        name.setText("saved.bin");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        File file = new File(ServerStore.getInstance().getDownloadPath(), "saved.bin");
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("payload", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
