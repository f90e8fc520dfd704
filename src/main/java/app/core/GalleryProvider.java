package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gallery:// scheme: gallery://NAME/... goes to the media source added under NAME.
 */
public class GalleryProvider implements FileSource {
    private final Map<String, MediaProvider> sources = new ConcurrentHashMap<>();

    public void addSource(String name, MediaProvider source) {
        sources.put(name, source);
    }

    private MediaProvider sourceOf(String path) {
        String rest = path.substring(path.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        return sources.get(slash < 0 ? rest : rest.substring(0, slash));
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        MediaProvider source = sourceOf(folder.getPath());
        return source != null ? source.listBuckets() : new ArrayList<>();
    }

    @Override
    public List<FileItem> listFiltered(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        return listFiles(folder, filter, params);
    }

    @Override
    public InputStream openInputStream(String path) {
        return null;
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
        return sourceOf(path) != null;
    }

    @Override
    public OutputStream openOutputStreamAppend(String path, boolean append) {
        return null;
    }

    @Override
    public boolean canWrite(String path) {
        return false;
    }
}
