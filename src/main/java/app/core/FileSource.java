package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * A place files are listed from and read or written through, addressed by path.
 */
public interface FileSource {

    InputStream openInputStream(String path);

    List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params);

    FileItem findFile(String path);

    OutputStream openOutputStream(String path, TypeValueMap params);

    boolean exists(String path) throws FileProviderException;

    OutputStream openOutputStreamAppend(String path, boolean append);

    boolean canWrite(String path);

    List<FileItem> listFiltered(FileItem folder, FileFilter2 filter, TypeValueMap params);
}
