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

    /** Null: a source that only lists opens nothing by path. */
    default InputStream openInputStream(String path) {
        return null;
    }

    List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params);

    default FileItem findFile(String path) {
        return null;
    }

    /** Null, as canWrite is false: a read-only source writes nothing. */
    default OutputStream openOutputStream(String path, TypeValueMap params) {
        return null;
    }

    boolean exists(String path) throws FileProviderException;

    default OutputStream openOutputStreamAppend(String path, boolean append) {
        return null;
    }

    default boolean canWrite(String path) {
        return false;
    }

    /** False: a source that can't delete deletes nothing. */
    default boolean deleteFile(String path) throws FileProviderException {
        return false;
    }

    /** The listing with the filter applied, which listFiles already does. */
    default List<FileItem> listFiltered(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        return listFiles(folder, filter, params);
    }
}
