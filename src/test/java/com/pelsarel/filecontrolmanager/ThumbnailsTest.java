package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.core.BaseFragment;

/** The browser's rows show an image's preview and an app's own icon, through Glide. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailsTest {

    /** Glide reads off the main thread and hands the picture over on it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The icon view of the row with the name, once the page is laid out. */
    private static ImageView rowIcon(MainActivity activity, String name) {
        BaseFragment page = Browsing.shown(activity);
        int at = Browsing.names(activity).indexOf(name);
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 4000);
        RecyclerView list = page.getRecyclerView();
        list.scrollToPosition(at);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.row_icon);
    }

    @Test
    public void imageRowShowsItsPreview() throws Exception {
        Browsing.allowAllFilesAccess();
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png",
                new File(root, "photo.png")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(root.getAbsolutePath());
        ImageView icon = rowIcon(activity, "photo.png");

        await(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void appRowShowsTheAppsIcon() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        Bitmap logo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        pm.setApplicationIcon(info.packageName, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), logo));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath("app://user");
        ImageView icon = rowIcon(activity, "Notes");

        await(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
    }
}
