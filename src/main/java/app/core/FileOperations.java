/*
 * Defines path-based file operations that throw FileProviderException, and maps FileSource's
 * stream-opening calls onto them: plain opens go to openWriter, and appends reopen at the current
 * size through openOutput.
 */
package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.InputStream;
import java.io.OutputStream;

public interface FileOperations extends FileSource {
    boolean exists(String path) throws FileProviderException;

    FileItem getFileItem(String path) throws FileProviderException;

    void updateFileItem(String path, FileItem fileItem) throws FileProviderException;

    boolean renameFile(String path, String newName) throws FileProviderException;

    boolean setHidden(String path, boolean hidden) throws FileProviderException;

    boolean copyFile(String src, String dst) throws FileProviderException;
    OutputStream openOutput(String path, long size) throws FileProviderException;
    InputStream openInput(String path, long skip);
    OutputStream openWriter(String path);
    long getFileSize(String path) throws FileProviderException;
    FileMetadata2 getFileInfo(String path) throws FileProviderException;
    boolean deleteFile(String path) throws FileProviderException;

    boolean isDirectory(String path);

    boolean moveFile(String src, String dst) throws FileProviderException;

    @Override
    default OutputStream openOutputStream(String path, TypeValueMap params) {
        return openWriter(path);
    }

    /** Appending writes on from the file's size; otherwise the file is written anew. */
    @Override
    default OutputStream openOutputStreamAppend(String path, boolean append) {
        try {
            // For an existing 1200-byte file, an append passes 1200 to openOutput; a failing size
            // lookup lands in the catch below.
            return append ? openOutput(path, getFileSize(path)) : openWriter(path);
        } catch (FileProviderException e) {
            // The checked exception leaves unwrapped, even though this method declares no throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to the erased type parameter hides the checked exception from the compiler; the
     * RuntimeException return type only lets callers write throw, since the method never returns
     * normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
