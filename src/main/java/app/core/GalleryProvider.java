package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gallery:// scheme: gallery://NAME/... goes to the media source added under NAME;
 * gallery://NAME lists its buckets, gallery://NAME/buckets/ID the media of one bucket.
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
        if (source == null) {
            return new ArrayList<>();
        }
        String[] parts = folder.getPath().substring(folder.getPath().indexOf("://") + 3).split("/");
        if (parts.length >= 3 && "buckets".equals(parts[1])) {
            String bucketPath = folder instanceof FileRequest ? ((FileRequest) folder).getLocalPath() : null;
            // A page of the folder when the screen asks for one ("page" from 1, "per_page").
            Object perPage = params != null ? params.get("per_page") : null;
            Object page = params != null ? params.get("page") : null;
            int count = perPage instanceof Integer ? (Integer) perPage : -1;
            int start = count > 0 && page instanceof Integer ? ((Integer) page - 1) * count : 0;
            return source.listVideos(parts[2], start, count, bucketPath != null ? bucketPath : "");
        }
        return source.listBuckets();
    }





    @Override
    public boolean exists(String path) {
        return sourceOf(path) != null;
    }


}
