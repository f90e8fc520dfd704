package app.core;

import java.util.List;

/**
 * A media source of the gallery (gallery://NAME/...): it lists its buckets, the folders that hold
 * its media.
 */
public abstract class MediaProvider {

    public abstract List<FileItem> listBuckets();
}
