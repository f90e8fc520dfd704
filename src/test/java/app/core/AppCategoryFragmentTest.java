package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The apps category: the User tab lists the user's apps, the System tab the system's. */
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
}
