package app.core;

import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The calls CloudFiles makes on an account's entries. A Nextcloud entry is a WebDAV path
 * (PathUtils4.buildNextcloudPath), served by DavFileSystem.
 */
public class CloudApi {

    /**
     * The entry's children. base, the account's root, is not needed: WebDAV paths stand alone.
     */
    public static List<FileItem> listFiles(String entry, FileFilter2 filter, String base) throws FileProviderException {
        return DavFileSystem.listFiles(new DavResourceFile(entry, -1, -1, true), filter);
    }

    /**
     * The entry as its parent folder lists it, or null when the parent holds no such entry.
     */
    public static FileMetadata2 getFileInfo(String entry, String base) throws FileProviderException {
        String trimmed = entry.endsWith("/") ? entry.substring(0, entry.length() - 1) : entry;
        String parent = PathUtils4.getParentPath(trimmed) + "/";
        for (FileItem item : DavFileSystem.listFiles(new DavResourceFile(parent, -1, -1, true), null)) {
            String path = item.getPath().endsWith("/") ? item.getPath().substring(0, item.getPath().length() - 1) : item.getPath();
            if (path.equals(trimmed)) {
                FileMetadata2 info = new FileMetadata2(item.getPath());
                info.isDirectory = item.getFileKind().isDirectory();
                info.size = item.length();
                info.lastModified = item.lastModified();
                info.canRead = true;
                info.canWrite = true;
                return info;
            }
        }
        return null;
    }

    /**
     * The entry's bytes from offset on; listener is not used for WebDAV.
     */
    public static InputStream openInput(String entry, long offset, Object listener) throws FileProviderException, IOException {
        InputStream in = DavFileSystem.openInputStream(entry);
        long skipped = 0;
        try {
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0)
                    break;
                skipped += n;
            }
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
        return in;
    }

    /**
     * WebDAV stores a file whole, so the offset does not apply.
     */
    public static OutputStream openOutput(String entry, long offset) {
        return DavFileSystem.openOutputStream(entry);
    }

    /**
     * WebDAV has no write permission to set.
     */
    public static boolean setWritable(String entry, boolean writable) {
        return false;
    }

    public static boolean createFolder(Object context, String entry) throws FileProviderException {
        return DavFileSystem.createFolder(entry);
    }

    public static boolean exists(String entry) throws FileProviderException {
        return DavFileSystem.exists(entry);
    }

    public static boolean move(String entry, String target) throws FileProviderException {
        return DavFileSystem.move(entry, target);
    }

    public static boolean copy(Object context, String entry, String target) throws FileProviderException {
        return DavFileSystem.copy(entry, target);
    }

    public static boolean rename(String entry, String target) throws FileProviderException {
        return DavFileSystem.rename(entry, PathUtils4.getFileName(target));
    }

    public static boolean remove(String entry) throws FileProviderException {
        return DavFileSystem.delete(entry);
    }
}
