package app.core;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;
import de.aflx.sardine.SardineFactory;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebDAV files by "webdav://user:password@host[:port]/path" (http) or "webdavs://..." (https)
 * through sardine; one client per host, user and password. Entries are DavResourceFiles.
 */
public class DavFileSystem {
    private static final Map<String, Sardine> clients = new HashMap<>();

    private static synchronized Sardine client(String path) {
        String key = UrlPathUtils.getUsername(path) + ":" + UrlPathUtils.getPassword(path) + "@" + UrlPathUtils.getHost(path) + ":" + UrlPathUtils.getPort(path, 0);
        Sardine sardine = clients.get(key);
        if (sardine == null) {
            sardine = SardineFactory.begin(UrlPathUtils.getUsername(path), UrlPathUtils.getPassword(path));
            clients.put(key, sardine);
        }
        return sardine;
    }

    /**
     * The http(s) address of a path, without its credentials.
     */
    static String toHttpUrl(String path) {
        String url = UrlPathUtils.removeCredentials(path);
        return (url.startsWith("webdavs://") ? "https" : "http") + url.substring(url.indexOf("://"));
    }

    public static boolean exists(String path) throws FileProviderException {
        try {
            return client(path).exists(toHttpUrl(path));
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    public static List<FileItem> listFiles(FileItem folder, FileFilter2 filter) throws FileProviderException {
        String parent = folder.getPath().endsWith("/") ? folder.getPath() : folder.getPath() + "/";
        List<FileItem> items = new ArrayList<>();
        try {
            List<DavResource> resources = client(parent).list(toHttpUrl(parent));
            String parentPath = android.net.Uri.decode(UrlPathUtils.getPath(parent));
            for (DavResource resource : resources) {
                if (resource.getPath().equals(parentPath)) {
                    continue;
                }
                String name = resource.getName();
                FileItem item = new DavResourceFile(parent + name + (resource.isDirectory() ? "/" : ""), resource, resource.isDirectory());
                if (filter == null || filter.accept(item)) {
                    items.add(item);
                }
            }
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
        return items;
    }

    public static InputStream openInputStream(String path) throws FileProviderException {
        try {
            return client(path).get(toHttpUrl(path));
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    /**
     * The bytes written go to the server when the stream closes.
     */
    public static OutputStream openOutputStream(String path) {
        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                client(path).put(toHttpUrl(path), toByteArray());
            }
        };
    }

    public static boolean rename(String path, String newName) throws FileProviderException {
        String parent = PathUtils4.getParentPath(path);
        String target = parent + "/" + newName + (path.endsWith("/") ? "/" : "");
        try {
            client(path).move(toHttpUrl(path), toHttpUrl(target));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    public static boolean move(String path, String target) throws FileProviderException {
        try {
            client(path).move(toHttpUrl(path), toHttpUrl(target));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    public static boolean copy(String path, String target) throws FileProviderException {
        try {
            client(path).copy(toHttpUrl(path), toHttpUrl(target));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    public static boolean delete(String path) throws FileProviderException {
        try {
            client(path).delete(toHttpUrl(path));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    public static boolean createFolder(String path) throws FileProviderException {
        try {
            client(path).createDirectory(toHttpUrl(path));
            return true;
        } catch (IOException e) {
            throw new FileProviderException(e);
        }
    }

    /**
     * The webdav:// and webdavs:// schemes for the file provider.
     */
    public static class Source implements FileSource {
        @Override
        public InputStream openInputStream(String path) {
            try {
                return DavFileSystem.openInputStream(path);
            } catch (FileProviderException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
            try {
                return DavFileSystem.listFiles(folder, filter);
            } catch (FileProviderException e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * A path ending in "/" is taken for a folder; a file is looked up (HEAD), null when absent.
         */
        @Override
        public FileItem findFile(String path) {
            try {
                return path.endsWith("/") || DavFileSystem.exists(path) ? new DavResourceFile(path, -1, -1, path.endsWith("/")) : null;
            } catch (FileProviderException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public OutputStream openOutputStream(String path, TypeValueMap params) {
            return DavFileSystem.openOutputStream(path);
        }

        @Override
        public boolean exists(String path) throws FileProviderException {
            return DavFileSystem.exists(path);
        }

        /**
         * WebDAV writes a file whole, so an append starts anew too.
         */
        @Override
        public OutputStream openOutputStreamAppend(String path, boolean append) {
            return DavFileSystem.openOutputStream(path);
        }

        @Override
        public boolean canWrite(String path) {
            return true;
        }

        @Override
        public boolean deleteFile(String path) throws FileProviderException {
            return DavFileSystem.delete(path);
        }

        @Override
        public List<FileItem> listFiltered(FileItem folder, FileFilter2 filter, TypeValueMap params) {
            return listFiles(folder, filter, params);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
