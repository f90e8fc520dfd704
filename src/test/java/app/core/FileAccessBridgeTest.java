package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * FMApplication installs FileAccessBridge at start, so FileAccessFacade (what the player and its
 * menus call) reaches local files through the app's own file layer.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAccessBridgeTest {

    /** A screen of the app: deleting asks on a BaseActivity. */
    public static class Screen extends BaseActivity {
    }

    private static File writeFile(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void localFileIsReadThroughTheFacade() throws Exception {
        File file = writeFile("note.txt", "hello");
        Uri uri = Uri.fromFile(file);

        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(FileAccessFacade.INSTANCE.openDescriptor(uri))) {
            assertEquals("hello", new String(in.readAllBytes()));
        }
        assertEquals(5, FileAccessFacade.INSTANCE.openChannel(uri).size());
        assertEquals("text/plain", FileAccessFacade.INSTANCE.getMimeType(uri));
    }

    @Test
    public void confirmedDeleteRemovesTheFile() throws Exception {
        File file = writeFile("old.txt", "bye");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        AtomicBoolean started = new AtomicBoolean();
        AtomicBoolean ended = new AtomicBoolean();

        FileAccessFacade.INSTANCE.deleteUri(screen, Uri.fromFile(file), () -> started.set(true), () -> ended.set(true));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(file.exists());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertTrue(started.get());

        for (int i = 0; i < 200 && !ended.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ended.get());
        assertFalse(file.exists());
    }
}
