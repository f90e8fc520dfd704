package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.pelsarel.files.manager.HostContext;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A protected folder (Android/data) on Android 15 goes through the ADB helper: the stand-in
 * helper service runs the app's UserService, and AdbFileProvider lists, copies and deletes
 * through it (a folder's details count its entries); Glide reads an ADB file's thumbnail data
 * through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AdbFileProviderTest {
    private Application app;

    @Before
    public void bindHelper() {
        app = RuntimeEnvironment.getApplication();
        HostContext.installAdbHelper();
    }

    @After
    public void dropHelper() {
        IadbClient.setBinder(null, null);
    }

    @Test
    public void protectedFolderIsListedReadCopiedAndDeleted() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/org.example.game/files");
        assertTrue(dir.mkdirs());
        File save = new File(dir, "save.txt");
        Files.write(save.toPath(), "level 3".getBytes(StandardCharsets.UTF_8));
        assertTrue(PathUtils4.isAdbPath(dir.getPath()));

        AdbShellHelper.INSTANCE.startListening();
        shadowOf(Looper.getMainLooper()).idle();

        AdbFileProvider provider = new AdbFileProvider();
        List<String> names = new ArrayList<>();
        for (FileItem item : provider.listFiles(dir.getPath(), item -> true, null)) {
            names.add(item.getName() + ":" + item.length());
        }
        assertEquals(List.of("save.txt:7"), names);

        try (InputStream in = AdbShellHelper.INSTANCE.openInput(save.getPath(), 6L)) {
            assertEquals("3", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        File out = new File(app.getCacheDir(), "save.txt");
        assertTrue(provider.copyFile(save.getPath(), out.getPath(), false));
        assertArrayEquals("level 3".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(out.toPath()));

        assertTrue(provider.delete(app, save.getPath()));
        assertFalse(save.exists());
        assertFalse(provider.exists(save.getPath()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void thumbnailDataIsReadThroughTheHelper() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/org.example.gallery");
        assertTrue(dir.mkdirs());
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(dir, "cover.png").toPath(), image);
        AdbShellHelper.INSTANCE.startListening();
        shadowOf(Looper.getMainLooper()).idle();
        FileItem cover = new AdbFileProvider().listFiles(dir.getPath(), item -> true, null).get(0);

        List<ModelLoader<FileItem, ?>> loaders = Glide.get(app).getRegistry().getModelLoaders(cover);
        ModelLoader.LoadData<?> load = loaders.get(0).buildLoadData(cover, 96, 96, new Options());
        ParcelFileDescriptor[] data = new ParcelFileDescriptor[1];
        ((DataFetcher) load.fetcher).loadData(Priority.NORMAL, new DataFetcher.DataCallback<Object>() {
            @Override
            public void onDataReady(Object result) {
                data[0] = (ParcelFileDescriptor) result;
            }

            @Override
            public void onLoadFailed(@NonNull Exception e) {
            }
        });
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(data[0])) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void folderDetailsCountItsEntries() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/org.example.game");
        assertTrue(new File(dir, "patches").mkdirs());
        Files.write(new File(dir, "main.obb").toPath(), new byte[3]);
        AdbShellHelper.INSTANCE.startListening();
        shadowOf(Looper.getMainLooper()).idle();

        FileMetadata2 details = new AdbFileProvider().getDetails(dir.getPath());
        assertEquals("Folder", details.typeName);
        assertEquals(1, details.folderCount);
        assertEquals(1, details.fileCount);
    }
}
