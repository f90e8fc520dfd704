package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer.CacheAnalyzer;
import com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer.FPPermissionDetailProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/** App sizes and permissions: a whole scan sizes each app's data folders and groups apps by the permissions they request. */
@RunWith(RobolectricTestRunner.class)
public class PackageSizeScannerTest {

    static void write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void scanSizesDataFoldersAndGroupsByPermission() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.notes");
        write(new File(data, "files/a.bin"), 300);
        write(new File(data, "cache/b.bin"), 200);
        File apk = new File(Environment.getExternalStorageDirectory(), "notes.apk");
        write(apk, 1000);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.requestedPermissions = new String[]{"android.permission.CAMERA", "android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.notes";
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(FMApplication.getInstance().getPackageManager()).installPackage(info);

        PackageSizeScanner scanner = new PackageSizeScanner("apps", null);
        scanner.start(null);

        PackageSizeItem notes = null;
        for (FileItem item : scanner.getSortedByLength()) {
            if (((PackageSizeItem) item).getPackageName().equals("com.example.notes")) {
                notes = (PackageSizeItem) item;
            }
        }
        assertEquals(500, notes.length());
        assertEquals(1000, notes.getAppBytes());
        Map<String, List<FileItem>> groups = scanner.groupByKnownName();
        assertEquals(1, groups.get("android.permission.CAMERA").size());
        CacheAnalyzer.PermissionDetail camera = FPPermissionDetailProvider.getInstance().getDetail("android.permission.CAMERA");
        assertEquals("Take pictures and videos", camera.title);
        assertEquals("Dangerous", camera.levelText);
    }
}
