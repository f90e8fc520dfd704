package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pelsarel.filecontrolmanager.FMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The apps category's User and System tabs: installed apps sorted by kind. */
@RunWith(RobolectricTestRunner.class)
public class AppSourceTest {

    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(FMApplication.getInstance().getPackageManager()).installPackage(info);
    }

    private static List<String> labels(String path) throws Exception {
        List<String> labels = new ArrayList<>();
        for (FileItem item : FileProvider.getInstance().listFiles(path)) {
            if (((AppItem) item).getPackageName().startsWith("com.example.")) {
                labels.add(item.getName());
            }
        }
        labels.sort(null);
        return labels;
    }

    @Test
    public void userAndSystemApps() throws Exception {
        install("com.example.notes", "Notes", 0);
        install("com.example.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.maps", "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);

        assertEquals(List.of("Maps", "Notes"), labels("app://user"));
        assertEquals(List.of("Maps", "Phone"), labels("app://system"));
    }
}
