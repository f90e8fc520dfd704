package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.util.List;

/**
 * Protected folders reached by path through PathRedirector: each operation works on the
 * redirected path.
 */
public class RedirectedFileProvider extends LocalFileProvider {

    private static String at(String path) {
        return PathRedirector.INSTANCE.redirect(path);
    }

    @Override
    public List<FileItem> listFiles(String path, FileFilter2 filter, TypeValueMap params) {
        return super.listFiles(at(path), filter, params);
    }

    @Override
    public FileMetadata2 getFile(String path) {
        return super.getFile(at(path));
    }

    @Override
    public FileMetadata2 getDetails(String path) {
        return super.getDetails(at(path));
    }

    @Override
    public FileEntry2 getItem(String path) {
        return super.getItem(at(path));
    }

    @Override
    public boolean exists(String path) {
        return super.exists(at(path));
    }

    @Override
    public long getLength(String path) {
        return super.getLength(at(path));
    }

    @Override
    public boolean isDirectory(String path) {
        return super.isDirectory(at(path));
    }

    @Override
    public boolean makeDirectories(String path) {
        return super.makeDirectories(at(path));
    }

    @Override
    public boolean delete(Context context, String path) {
        return super.delete(context, at(path));
    }

    @Override
    public boolean create(String path, boolean directory, boolean scan) {
        return super.create(at(path), directory, scan);
    }

    @Override
    public boolean copyFile(String src, String dst, boolean move) {
        return super.copyFile(at(src), at(dst), move);
    }
}
