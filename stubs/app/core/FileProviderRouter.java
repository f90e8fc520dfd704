package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.List;

/**
 * Stand-in for src/main/java/app/core/FileProviderRouter.java, which is left out until the
 * document-provider, ADB and task types it routes to are in the build (SafFileProvider,
 * AdbFileProvider, PermissionPromptHelper, TaskResult, ...). It routes only plain paths, as the
 * real file does for them: shared storage to ExternalFileProvider, any other path to
 * LocalFileProvider; FileTaskImpl's moves, deletes and exists checks, StorageTypeProbe's write
 * probe and ClosableArchive's size reads go the same way. Delete this file when FileProviderRouter
 * comes into the build.
 */
public class FileProviderRouter {
    private static LocalFileProvider localProvider;
    private static ExternalFileProvider externalProvider;

    private static synchronized FileSystem getProvider(String str) {
        if (!PathUtils4.isExternalStoragePath(str)) {
            if (localProvider == null) {
                localProvider = new LocalFileProvider();
            }
            return localProvider;
        }
        if (externalProvider == null) {
            externalProvider = new ExternalFileProvider();
        }
        return externalProvider;
    }

    public static List<FileItem> listChildrenFiltered(String str, FileFilter2 fileFilter, TypeValueMap typeValueMap) {
        return getProvider(str).listFiles2(str, fileFilter, typeValueMap);
    }

    public static FileEntry2 getFileFlags(String str) {
        return getProvider(str).getStorage(str);
    }

    public static InputStream openInputStream2(Context context, String str) throws FileProviderException {
        try {
            return new FileInputStream(str);
        } catch (IOException e) {
            throw new FileProviderException(e.getMessage());
        }
    }

    public static OutputStream openOutputStreamAt(String str, long offset) throws FileProviderException {
        try {
            if (offset <= 0) {
                return new FileOutputStream(str);
            }
            RandomAccessFile file = new RandomAccessFile(str, "rw");
            file.seek(offset);
            return Channels.newOutputStream(file.getChannel());
        } catch (IOException e) {
            throw new FileProviderException(e.getMessage());
        }
    }

    public static boolean exists2(String str) {
        return getProvider(str).exists(str);
    }

    public static boolean moveFile(String str, String str2, boolean z) {
        return getProvider(str).copyFile(str, str2, z);
    }

    public static boolean deleteFile(String str, boolean z) throws NativeFileProviderException {
        return getProvider(str).setPermissions(str, z, true);
    }

    public static boolean deleteItem(Context context, String str) throws NativeFileProviderException {
        return getProvider(str).hasPermission(context, str);
    }

    public static long getFileSize(String str) {
        return getProvider(str).getLength(str);
    }
}
