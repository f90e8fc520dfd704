package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.CIFSContext;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

/**
 * SMB files by "smb://" path through jcifs-ng, logged on with the context's credentials. A path may
 * carry the credentials too; they are left out of the address and kept in the paths of the
 * entries listed.
 */
public class CifsFileOperations implements FileOperations {
    private final CIFSContext context;

    public CifsFileOperations(CIFSContext context) {
        this.context = context;
    }

    protected SmbFile file(String path) throws IOException {
        return new SmbFile(UrlPathUtils.removeCredentials(path), context);
    }

    private AbstractFile toItem(String path, SmbFile file) throws IOException {
        AbstractFile item = new AbstractFile(path, file.isDirectory() ? ServerType.FOLDER : ServerType.FILE);
        item.setName(file.getName().replaceAll("/$", ""));
        item.setLength(file.isDirectory() ? 0 : file.length());
        item.setLastModified(file.lastModified());
        return item;
    }

    @Override
    public boolean exists(String path) throws FileProviderException {
        try {
            return file(path).exists();
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public boolean isDirectory(String path) {
        try {
            return file(path).isDirectory();
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public FileItem getFileItem(String path) throws FileProviderException {
        try {
            return toItem(path, file(path));
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public FileItem findFile(String path) {
        try {
            return getFileItem(path);
        } catch (FileProviderException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void updateFileItem(String path, FileItem fileItem) throws FileProviderException {
        try {
            file(path).setLastModified(fileItem.lastModified());
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public boolean renameFile(String path, String newName) throws FileProviderException {
        return moveFile(path, PathUtils4.getParentPath(path) + "/" + newName);
    }

    @Override
    public boolean setHidden(String path, boolean hidden) throws FileProviderException {
        try {
            SmbFile file = file(path);
            int attributes = file.getAttributes() & ~SmbFile.ATTR_DIRECTORY;
            file.setAttributes(hidden ? attributes | SmbFile.ATTR_HIDDEN : attributes & ~SmbFile.ATTR_HIDDEN);
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public boolean copyFile(String src, String dst) throws FileProviderException {
        try {
            file(src).copyTo(file(dst));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public boolean moveFile(String src, String dst) throws FileProviderException {
        try {
            file(src).renameTo(file(dst));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public boolean deleteFile(String path) throws FileProviderException {
        try {
            file(path).delete();
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    /**
     * Writes from pos on, keeping what the file holds past what is written.
     */
    @Override
    public OutputStream openOutput(String path, long pos) throws FileProviderException {
        try {
            return new SmbOutputStream(file(path), pos);
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public InputStream openInput(String path, long skip) {
        try {
            SmbRandomAccessFile file = new SmbRandomAccessFile(file(path), "r");
            file.seek(skip);
            return new SmbInputStream(file, 0);
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
    }

    /**
     * Writes the file anew.
     */
    @Override
    public OutputStream openWriter(String path) {
        try {
            return file(path).openOutputStream();
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
    }

    @Override
    public long getFileSize(String path) throws FileProviderException {
        try {
            return file(path).length();
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public FileMetadata2 getFileInfo(String path) throws FileProviderException {
        try {
            SmbFile file = file(path);
            FileMetadata2 info = new FileMetadata2(path);
            info.isDirectory = file.isDirectory();
            info.size = info.isDirectory ? 0 : file.length();
            info.lastModified = file.lastModified();
            info.canRead = true;
            info.canWrite = file.canWrite();
            info.isHidden = file.isHidden();
            return info;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    @Override
    public InputStream openInputStream(String path) {
        return openInput(path, 0);
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        String parent = folder.getPath().endsWith("/") ? folder.getPath() : folder.getPath() + "/";
        List<FileItem> items = new ArrayList<>();
        try {
            for (SmbFile child : file(parent).listFiles()) {
                FileItem item = toItem(parent + child.getName(), child);
                if (filter == null || filter.accept(item)) {
                    items.add(item);
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
        return items;
    }

    @Override
    public boolean canWrite(String path) {
        try {
            return file(path).canWrite();
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
