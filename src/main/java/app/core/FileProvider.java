package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one entry to files for the screens: a path "scheme://..." goes to the source registered for
 * its scheme, any other path to the local file layer (FileProviderRouter).
 */
public class FileProvider {
    private static final Map<String, FileSource> sources = new ConcurrentHashMap<>();
    private static final Map<String, String> names = new ConcurrentHashMap<>();
    private static volatile FileProvider instance;

    private final Context context;

    private FileProvider(Context context) {
        this.context = context;
    }

    /**
     * The scheme key of "search://", "search:" or "search" is "search".
     */
    private static String key(String scheme) {
        return scheme.replaceAll(":/*$", "");
    }

    public static void register(String scheme, FileSource source) {
        sources.put(key(scheme), source);
    }

    /**
     * The name the scheme's file system goes by.
     */
    public static void registerName(String scheme, String name) {
        names.put(key(scheme), name);
    }

    /**
     * Called once every scheme is registered; makes the shared instance on the app context.
     */
    public static void initialize() {
        getInstance(com.pelsarel.filecontrolmanager.FMApplication.getInstance());
    }

    public static FileProvider getInstance() {
        return getInstance(null);
    }

    /**
     * The shared instance; the first call with a context fixes the context it opens files with.
     */
    public static synchronized FileProvider getInstance(Context context) {
        if (instance == null || instance.context == null && context != null) {
            instance = new FileProvider(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    /**
     * The source of a "scheme://" path, or null for a local path.
     */
    private static FileSource sourceOf(String path) {
        int at = path.indexOf("://");
        if (at <= 0 || path.startsWith("file://")) {
            return null;
        }
        return sources.get(path.substring(0, at));
    }

    public List<FileItem> listFiles(String path) throws FileProviderException {
        return listFiles(path, false);
    }

    /**
     * countChildren stores each folder's number of entries under "child_count".
     */
    public List<FileItem> listFiles(String path, boolean countChildren) throws FileProviderException {
        return listFilesFiltered(new AbstractFile(path, ServerType.FOLDER), countChildren, item -> true);
    }

    public List<FileItem> listFilesFiltered(FileItem folder, boolean countChildren, FileFilter2 filter) throws FileProviderException {
        TypeValueMap params = new TypeValueMap();
        params.put("countChildren", countChildren);
        String path = folder.getPath();
        FileSource source = sourceOf(path);
        List<FileItem> items = source != null ? source.listFiles(folder, filter, params)
                : FileProviderRouter.listChildrenFiltered(path, filter, params);
        if (items == null) {
            throw new FileProviderException(path);
        }
        return items;
    }

    /**
     * Lists the folder with what its screen asks for, such as one page of it ("page" from 1,
     * "per_page").
     */
    public List<FileItem> listFiles(FileItem folder, TypeValueMap params) throws FileProviderException {
        String path = folder.getPath();
        FileSource source = sourceOf(path);
        List<FileItem> items = source != null ? source.listFiles(folder, item -> true, params)
                : FileProviderRouter.listChildrenFiltered(path, item -> true, params);
        if (items == null) {
            throw new FileProviderException(path);
        }
        return items;
    }

    public FileItem getFileObject(String path) {
        FileSource source = sourceOf(path);
        return source != null ? source.findFile(path) : FileProviderRouter.getItem(path);
    }

    public boolean exists(String path) {
        FileSource source = sourceOf(path);
        try {
            return source != null ? source.exists(path) : FileProviderRouter.exists(path);
        } catch (FileProviderException e) {
            return false;
        }
    }

    /**
     * Deletes through the scheme's source; a local path through the file layer.
     */
    public boolean delete(String path) throws Exception {
        FileSource source = sourceOf(path);
        return source != null ? source.deleteFile(path) : FileProviderRouter.deleteItem(context, path);
    }

    /**
     * Copies (or moves) a file: within the local storage through the file layer; to or from a
     * place of a scheme by its bytes, a move then deleting the source.
     */
    public boolean moveFile(String src, String dst, boolean move) {
        if (sourceOf(src) == null && sourceOf(dst) == null) {
            return FileProviderRouter.moveFile(src, dst, move);
        }
        try {
            try (InputStream in = openInputStream(src); OutputStream out = openOutputStream(dst, 0)) {
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return !move || delete(src);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isDirectory(String path) {
        FileItem item = getFileObject(path);
        return item != null && item.getFileKind() != null && item.getFileKind().isDirectory();
    }

    public InputStream openInputStream(String path) throws FileProviderException {
        FileSource source = sourceOf(path);
        return source != null ? source.openInputStream(path) : FileProviderRouter.openInputStream(context, path);
    }

    /**
     * Writes from offset on; a source of a scheme can only start anew or append.
     */
    public OutputStream openOutputStream(String path, long offset) throws FileProviderException {
        FileSource source = sourceOf(path);
        return source != null ? source.openOutputStreamAppend(path, offset > 0) : FileProviderRouter.openOutputStreamAt(path, offset);
    }
}
