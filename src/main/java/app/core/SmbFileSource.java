package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The smb:// scheme for the file provider, through SmbProvider (which logs on per host and user).
 */
public class SmbFileSource implements FileSource {

    @Override
    public InputStream openInputStream(String path) {
        return SmbProvider.openInput(path, 0);
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        try {
            return SmbProvider.listChildren(folder, filter);
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public FileItem findFile(String path) {
        return SmbProvider.getFileInfo(path);
    }

    @Override
    public OutputStream openOutputStream(String path, TypeValueMap params) {
        return SmbProvider.openOutput(path);
    }

    @Override
    public boolean exists(String path) throws FileProviderException {
        return SmbProvider.canRead(path);
    }

    @Override
    public OutputStream openOutputStreamAppend(String path, boolean append) {
        try {
            return append ? SmbProvider.openOutputAt(path, SmbProvider.getLength(path)) : SmbProvider.openOutput(path);
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean deleteFile(String path) throws FileProviderException {
        return SmbProvider.delete(path);
    }

    @Override
    public boolean canWrite(String path) {
        try {
            return SmbProvider.canWrite(path);
        } catch (FileProviderException e) {
            return false;
        }
    }


    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
