package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The http:// and https:// scheme (files on a web server). The network issue fills it.
 */
public class HttpProvider implements FileSource {

    @Override
    public InputStream openInputStream(String path) {
        return null;
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        return new ArrayList<>();
    }

    @Override
    public FileItem findFile(String path) {
        return null;
    }

    @Override
    public OutputStream openOutputStream(String path, TypeValueMap params) {
        return null;
    }

    @Override
    public boolean exists(String path) {
        return false;
    }

    @Override
    public OutputStream openOutputStreamAppend(String path, boolean append) {
        return null;
    }

    @Override
    public boolean canWrite(String path) {
        return false;
    }

    @Override
    public List<FileItem> listFiltered(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        return listFiles(folder, filter, params);
    }
}
