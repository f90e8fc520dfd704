package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The image tools on JPEG files the test wrote in the storage, with EXIF tags it set. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {

    private AppCompatActivity activity;
    private File folder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
        folder.mkdirs();
    }

    /** A 40 x 20 JPEG with the given EXIF tags (name, value pairs). */
    static File writeJpeg(File folder, String name, String... tags) throws Exception {
        File file = new File(folder, name);
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        for (int i = 0; i < tags.length; i += 2) {
            exif.setAttribute(tags[i], tags[i + 1]);
        }
        exif.saveAttributes();
        return file;
    }

    static ImageItem item(File file) {
        return new ImageItem(null, FileProvider.getInstance(), FileProvider.getInstance().getFileObject(file.getAbsolutePath()));
    }

    /** Idles the main thread until the condition holds, while background work runs. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsDialogShowsTheExifValues() throws Exception {
        File file = writeJpeg(folder, "beach.jpg",
                ExifInterface.TAG_MAKE, "Pentax", ExifInterface.TAG_MODEL, "K-1",
                ExifInterface.TAG_F_NUMBER, "2.8",
                ExifInterface.TAG_GPS_LATITUDE, "51/1,30/1,36/1", ExifInterface.TAG_GPS_LATITUDE_REF, "N",
                ExifInterface.TAG_GPS_LONGITUDE, "0/1,7/1,30/1", ExifInterface.TAG_GPS_LONGITUDE_REF, "W");

        PhotoActions.showDetailsDialog(activity, Uri.fromFile(file), item(file), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> !text(dialog.getView(), R.id.details_make_value).equals(activity.getString(R.string.a7j)));

        View root = dialog.getView();
        assertEquals("beach.jpg", text(root, R.id.details_image_title));
        assertEquals("40 × 20", text(root, R.id.details_resolution_value));
        assertEquals("Pentax", text(root, R.id.details_make_value));
        assertEquals("K-1", text(root, R.id.details_model_value));
        assertEquals("f/2.8", text(root, R.id.details_aperture_value));
        assertEquals(51.51 + "," + -0.125, text(root, R.id.details_location_value));
        assertEquals(View.VISIBLE, root.findViewById(R.id.details_location_row).getVisibility());
        assertFalse(text(root, R.id.details_file_size_value).isEmpty());

        // The GPS row opens a map at those coordinates.
        Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:51.51,-0.125"));
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "test.maps";
        maps.activityInfo.name = "test.maps.MapActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(map, maps);
        root.findViewById(R.id.details_location_value_layout).performClick();
        assertEquals(map.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void detailsDialogShowsThePngsResolution() throws Exception {
        File file = new File(folder, "chart.png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", file);

        PhotoActions.showDetailsDialog(activity, Uri.fromFile(file), item(file), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !text(dialog.getView(), R.id.details_resolution_value).equals(activity.getString(R.string.a7j)));

        View root = dialog.getView();
        assertEquals("40 × 20", text(root, R.id.details_resolution_value));
        assertEquals(View.VISIBLE, root.findViewById(R.id.details_resolution_row).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.details_make_row).getVisibility());
    }

    @Test
    public void confirmedDeleteRemovesTheFile() throws Exception {
        File file = writeJpeg(folder, "old.jpg");
        DirectoryListing listing = new DirectoryListing(FileProvider.getInstance(), folder.getAbsolutePath(),
                Environment.getExternalStorageDirectory().getAbsolutePath(), null,
                (a, b) -> a.getName().compareTo(b.getName()), null);
        MediaItem2 item = listing.findItem(Uri.fromFile(file));

        PhotoActions.confirmDelete(activity, () -> listing.deleteItem(item), item);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(file.exists());
        assertEquals(activity.getString(R.string.b3),
                ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).getText().toString());
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        assertEquals(-1, listing.indexOfItem(item));
    }

    @Test
    public void shareSendsTheProvidersUri() throws Exception {
        File file = writeJpeg(folder, "share.jpg");

        PhotoActions.shareImage(activity, Uri.fromFile(file), item(file));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.pelsarel.files.manager.files", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void wallpaperChooserCarriesTheImage() throws Exception {
        File file = writeJpeg(folder, "sky.jpg");

        PhotoActions.setAsWallpaper(activity, Uri.fromFile(file), item(file));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/jpeg", attach.getType());
        assertNotNull(attach.getData());
        assertEquals("com.pelsarel.files.manager.files", attach.getData().getAuthority());
        assertTrue(attach.getData().getPath().endsWith(file.getAbsolutePath()));
    }

    @Test
    public void mediaUriIsTheMediaStoresOrAStoragePath() {
        assertTrue(PhotoActions.isMediaUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        assertFalse(PhotoActions.isMediaUri(Uri.parse("content://com.pelsarel.files.manager.files/root/a.jpg")));
        assertTrue(PhotoActions.isMediaUri(Uri.fromFile(new File(folder, "a.jpg"))));
    }
}
