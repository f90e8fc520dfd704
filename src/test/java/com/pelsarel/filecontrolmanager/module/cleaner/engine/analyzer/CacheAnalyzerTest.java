package com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.pelsarel.filecontrolmanager.FMApplication;

import app.core.AppEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Cache analysis: the cache files an app keeps on the storage are found and summed. */
@RunWith(RobolectricTestRunner.class)
public class CacheAnalyzerTest {

    @Test
    public void findsTheAppsCache() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.maps/cache/tiles");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "t1.bin"))) {
            out.write(new byte[700]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.maps";
        shadowOf(FMApplication.getInstance().getPackageManager()).installPackage(info);

        long[] result = {-1};
        boolean[] error = {true};
        CacheAnalyzer.analyzeAsync(FMApplication.getInstance(), new AppEntry("com.example.maps"), new CacheAnalyzer.ScanListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean failed, int processCount, long cacheBytes, long externalBytes) {
                error[0] = failed;
                result[0] = cacheBytes;
            }
        }, false);
        for (int i = 0; i < 200 && result[0] < 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(error[0]);
        assertEquals(700, result[0]);
    }
}
