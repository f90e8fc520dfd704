package com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer;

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
import java.nio.file.Files;

import app.core.ActionItem;
import app.core.CardData;
import app.core.CardLoader;
import app.core.PackageSizeItem;

/**
 * The apps' page cards: the apps with their sizes (the app itself left out by the asset's list), and
 * those asking for a permission the analyzer tells of.
 */
@RunWith(RobolectricTestRunner.class)
public class FileAnalyzerTest {

    @Test
    public void appCardsShowSizesAndPermissions() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.diary/files/a.bin");
        data.getParentFile().mkdirs();
        Files.write(data.toPath(), new byte[300]);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.diary";
        info.requestedPermissions = new String[]{"android.permission.CAMERA"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.diary";
        info.applicationInfo.sourceDir = data.getPath();
        shadowOf(FMApplication.getInstance().getPackageManager()).installPackage(info);

        CardLoader loader = new CardLoader("app://user", new CardLoader.Callback() {
            @Override
            public void onLoadFinished(String path) {
            }

            @Override
            public void onItemLoaded(String path, int counter, CardData item) {
            }
        });
        ActionItem sizes = (ActionItem) loader.reloadItem("app://user", 11);
        ActionItem permissions = (ActionItem) loader.reloadItem("app://user", 10);

        assertEquals(1, sizes.items.size());
        assertEquals("com.example.diary", ((PackageSizeItem) sizes.items.get(0)).getPackageName());
        assertEquals(300, ((PackageSizeItem) sizes.items.get(0)).getAppBytes());
        assertEquals(1, permissions.totalCount);
        assertEquals("com.example.diary", ((PackageSizeItem) permissions.items.get(0)).getPackageName());
    }
}
