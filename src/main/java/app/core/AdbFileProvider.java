/*
 * Routes the file operations of a local file system through the shared AdbShellHelper instance,
 * for API 30. Most methods forward their arguments unchanged. makeDirectories reuses create with
 * directory set to true. create drops scan, delete drops the context, and getDetails maps to the
 * helper's getMetadata.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbException;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;

import java.util.List;

@TargetApi(30)
public class AdbFileProvider extends LocalFileSystem {

    @Override
    public boolean makeDirectories(String filePath) {
        return AdbShellHelper.INSTANCE.create(filePath, true);
    }

    @Override
    public List<FileItem> listFiles(String parentPath, FileFilter2 fileFilter, TypeValueMap sortPolicyExtra) {
        return AdbShellHelper.INSTANCE.listFiles(parentPath, fileFilter, sortPolicyExtra);
    }

    @Override
    public boolean delete(Context context, String filePath) {
        return AdbShellHelper.INSTANCE.delete(filePath);
    }

    @Override
    public boolean create(String filePath, boolean directory, boolean scan) {
        return AdbShellHelper.INSTANCE.create(filePath, directory);
    }

    @Override
    public FileMetadata2 getFile(String path) {
        return AdbShellHelper.INSTANCE.getFile(path);
    }

    @Override
    public FileEntry2 getItem(String path) {
        // A null from the helper falls back to the inherited LocalFileSystem lookup, so a shell
        // result is used only when it is non-null.
        FileEntry2 storage = AdbShellHelper.INSTANCE.getItem(path);
        if (storage == null) {
            return super.getItem(path);
        }

        return storage;
    }

    @Override
    public boolean exists(String path) {
        try {
            // An AdbException is reported as false, so callers cannot tell a missing path from a
            // failed shell call.
            return AdbShellHelper.INSTANCE.exists(path);
        } catch (AdbException e) {
            return false;
        }
    }

    @Override
    public boolean copyFile(String srcPath, String destPath, boolean move) {
        return AdbShellHelper.INSTANCE.copyFile(srcPath, destPath, move);
    }

    @Override
    public long getLength(String path) {
        return AdbShellHelper.INSTANCE.getLength(path);
    }

    @Override
    public FileMetadata2 getDetails(String path) {
        return AdbShellHelper.INSTANCE.getMetadata(path);
    }

    @Override
    public boolean isDirectory(String path) {
        return AdbShellHelper.INSTANCE.isDirectory(path);
    }
}
