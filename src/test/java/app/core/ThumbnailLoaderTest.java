package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsarel.compress.model.FPCompressFile;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An image entry of an archive gets a thumbnail, decoded on the loader's thread, and the browser's
 * handler is told which entry to redraw.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anImageEntryGetsAThumbnail() throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        File file = new File(tmp.getRoot(), "pictures.zip");
        try (ZipFile zip = new ZipFile(file)) {
            ZipParameters params = new ZipParameters();
            params.setFileNameInZip("pics/a.png");
            zip.addStream(new ByteArrayInputStream(png.toByteArray()), params);
        }
        ClosableArchive archive = new ClosableArchive(file.getPath());
        archive.reopenArchive();
        FPCompressFile entry = archive.getEntry("/pics/a.png");

        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        ThumbnailLoader loader = new ThumbnailLoader(archive, handler, archive.getRoot());
        loader.requestThumbnail(entry);
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, received.size());
        assertEquals(291, received.get(0).what);
        assertEquals("/pics/a.png", received.get(0).getData().getString("refresh_item_path"));
        assertNotNull(entry.getThumbnail());
        loader.stop();
    }
}
