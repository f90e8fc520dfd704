package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.pelsarel.filecontrolmanager.FMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** App folders: each app that keeps folders on the storage, and its folders' contents. */
@RunWith(RobolectricTestRunner.class)
public class AppFolderProviderTest {

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getName());
        }
        names.sort(null);
        return names;
    }

    /** Installs the app "Maps" with a media and an obb folder on the storage; returns the storage. */
    public static File installMapsWithFolders() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Maps";
        info.applicationInfo.sourceDir = "/data/app/maps.apk";
        shadowOf(FMApplication.getInstance().getPackageManager()).installPackage(info);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Android/media/com.example.maps").mkdirs();
        new File(root, "Android/obb/com.example.maps").mkdirs();
        return root;
    }

    @Test
    public void appsWithTheirFolders() throws Exception {
        File root = installMapsWithFolders();
        new File(root, "Android/media/com.example.maps/tiles").mkdirs();

        List<FileItem> apps = FileProvider.getInstance().listFiles("appfolder://");
        assertEquals(List.of("Maps"), names(apps));
        List<FileItem> folders = FileProvider.getInstance().listFilesFiltered(apps.get(0), false, item -> true);
        assertEquals(List.of("com.example.maps", "com.example.maps"), names(folders));
        assertEquals("appfolder://Maps/com.example.maps/", folders.get(0).getPath());
        FileItem media = ((FileRequest) folders.get(0)).getLocalPath().contains("/media/") ? folders.get(0) : folders.get(1);
        assertEquals(List.of("tiles"), names(FileProvider.getInstance().listFilesFiltered(media, false, item -> true)));
    }
}
