package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import nz.mega.sdk.MegaApiJava;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The MEGA entry of the network picker: the login dialog signs in through MegaFileSystem (the SDK's
 * stand-in, its server a temp folder) and keeps the account in ServerStore.
 */
@RunWith(RobolectricTestRunner.class)
public class MegaLoginHandlerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void signInKeepsTheAccount() throws Exception {
        MegaApiJava.serverRoot = tmp.newFolder("server");
        Files.write(new File(MegaApiJava.serverRoot, "ann@example.com.password").toPath(), "secret".getBytes(StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new MegaLoginHandler(activity).showLogin();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mega_email)).setText("ann@example.com");
        ((EditText) dialog.findViewById(R.id.mega_password)).setText("secret");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Signed in to MEGA", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerStore.getInstance().isServerPathPrefixed("mega://ann%40example.com:secret@mega.nz/"));
    }
}
