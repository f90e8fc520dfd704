package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.pelsarel.filecontrolmanager.Browsing;
import com.pelsarel.filecontrolmanager.MainActivity;

import com.pelsarel.files.manager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The apps category: its tabs (the user's apps, the system's, the APK files) and an app's properties. */
@RunWith(RobolectricTestRunner.class)
public class AppCategoryFragmentTest {

    private static void install(Activity activity, String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Waits for the listing under way and returns the names of the example apps shown. */
    static List<String> shown(BaseFragment fragment, String prefix) throws InterruptedException {
        for (int i = 0; i < 500 && fragment.isBusy(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (FileItem item : fragment.getCurrentItems()) {
            if (item.getName().startsWith(prefix)) {
                names.add(item.getName());
            }
        }
        return names;
    }

    @Test
    public void userAndSystemTabs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        install(activity, "com.example.notes", "Ex Notes", 0);
        install(activity, "com.example.phone", "Ex Phone", ApplicationInfo.FLAG_SYSTEM);
        AppCategoryFragment fragment = new AppCategoryFragment(activity, null, null);

        fragment.openCategory(0);
        assertEquals(List.of("Ex Notes"), shown(fragment, "Ex "));
        fragment.openCategory(1);
        assertEquals(List.of("Ex Phone"), shown(fragment, "Ex "));
    }

    /** The apps page of the main screen, from the home page's Apps entry. */
    private static MainActivity appsPage() {
        Browsing.allowAllFilesAccess();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Browsing.tapHomeEntry(main, "Apps");
        return main;
    }

    @After
    public void emptyIndex() {
        DatabaseHelper.getInstance().getWritableDatabase().delete("apk", null, null);
    }

    @Test
    public void theApkTabListsTheApkFilesOfTheStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Download").mkdirs();
        new File(root, "Download/a.apk").createNewFile();
        new File(root, "b.apk").createNewFile();
        new File(root, "c.txt").createNewFile();
        StartWalk.await();
        CategoryIndexWriter.indexAll(root);
        StartWalk.drain();
        MainActivity main = appsPage();

        TabLayout tabs = main.findViewById(R.id.table_layout_menu);
        tabs.getTabAt(2).view.performClick();
        List<String> names = Browsing.names(main);
        names.sort(null);
        assertEquals(List.of("a.apk", "b.apk"), names);
    }

    @Test
    public void aTappedAppShowsItsProperties() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        install(activity, "com.example.notes", "Ex Notes", 0);
        MainActivity main = appsPage();

        Browsing.tap(main, "Ex Notes");
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals("com.example.notes", ((TextView) properties.findViewById(R.id.property_pname_text)).getText().toString());
    }
}
