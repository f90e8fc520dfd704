package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.BaseFragment;

/** The browser's rows show an image's preview; an app's icon loads through Glide. */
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

    @Test
    public void imageRowShowsItsPreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        assertTrue(ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png",
                new File(root, "photo.png")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(root.getAbsolutePath());
        BaseFragment page = Browsing.shown(activity);
        int at = Browsing.names(activity).indexOf("photo.png");
        RecyclerView list = page.getRecyclerView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 4000);
        ImageView icon = list.findViewHolderForAdapterPosition(at).itemView.findViewById(
                com.pelsarel.files.manager.R.id.row_icon);

        await(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void appIconLoadsThroughGlide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(96, 96));
        activity.setContentView(frame, new ViewGroup.LayoutParams(-1, -1));
        ApplicationInfo info = activity.getApplicationInfo();

        Glide.with(view).load(info).into(view);

        await(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }
}
