package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMUsbActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A USB drive attached over OTG: it is offered, the files of its FAT32 image are listed, a folder is entered. */
@RunWith(RobolectricTestRunner.class)
public class OtgFileListLoaderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The drive manager reads the drives attached when it starts: each test starts without one. */
    @After
    public void forgetTheDrives() {
        OtgManager.instance = null;
    }

    private static void entry(ByteBuffer image, int at, String name11, int attr, int cluster, int size) {
        image.position(at);
        image.put(name11.getBytes(StandardCharsets.US_ASCII));
        image.put(at + 11, (byte) attr).putShort(at + 26, (short) cluster).putInt(at + 28, size);
    }

    /** 512-byte sectors, one per cluster, 32 reserved, one FAT of one sector; root in cluster 2. */
    private File fat32Image() throws Exception {
        ByteBuffer image = ByteBuffer.allocate(40 * 512).order(ByteOrder.LITTLE_ENDIAN);
        image.putShort(11, (short) 512).put(13, (byte) 1).putShort(14, (short) 32).put(16, (byte) 1);
        image.putInt(32, 40).putInt(36, 1).putInt(44, 2);
        image.position(82);
        image.put("FAT32   ".getBytes(StandardCharsets.US_ASCII));
        image.putShort(510, (short) 0xaa55);
        for (int cluster = 2; cluster <= 4; cluster++) {
            image.putInt(32 * 512 + cluster * 4, 0x0fffffff);
        }
        int root = 33 * 512;
        entry(image, root, "NOTES   TXT", 0x20, 4, 5);
        entry(image, root + 32, "PHOTOS     ", 0x10, 3, 0);
        File file = temp.newFile("drive.img");
        Files.write(file.toPath(), image.array());
        return file;
    }

    @Test
    public void listsTheFilesOfAnAttachedDrive() throws Exception {
        UsbDrives.attach("drive1", fat32Image());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath("otg://drive1/");
        BaseFragment loader = main.getCurrentFragment();
        assertTrue(loader instanceof OtgFileListLoader);
        for (int i = 0; i < 100 && loader.getAllItems().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> names = new ArrayList<>();
        for (FileItem item : loader.getAllItems()) {
            names.add(item.getName() + (item.getFileKind().isDirectory() ? "/" : " " + item.length()));
        }
        assertEquals(List.of("NOTES.TXT 5", "PHOTOS/"), names);
    }

    @Test
    public void theUsbIntentOffersTheAttachedDriveWhichOpensOnYes() throws Exception {
        UsbDrives.attach("drive2", fat32Image());
        Robolectric.buildActivity(FMUsbActivity.class, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).setup();
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, forwarded).setup().get();

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("USB drive", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("otg://drive2/", main.getCurrentPath());
        assertTrue(main.getCurrentFragment() instanceof OtgFileListLoader);
    }

    @Test
    public void aFolderTappedOnTheDriveIsFollowedAndRecordedInTheHistory() throws Exception {
        UsbDrives.attach("drive3", fat32Image());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openPath("otg://drive3/");
        com.pelsarel.filecontrolmanager.Browsing.tap(main, "PHOTOS");
        assertEquals("otg://drive3/PHOTOS", main.getCurrentPath());
        assertEquals(main.getCurrentPath(), HistoryCache.getInstance().getVisitHistory().get(0));
    }
}
