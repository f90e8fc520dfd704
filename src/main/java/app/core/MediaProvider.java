package app.core;

import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;

import java.util.ArrayList;
import java.util.List;

/**
 * A media source of the gallery (gallery://NAME/...): it lists its buckets, the folders that hold
 * its media, and the media of one bucket; a source that keeps its media in the media store also
 * renames and deletes them there.
 */
public abstract class MediaProvider {

    public abstract List<FileItem> listBuckets();

    /** The media of one bucket, from the start-th on, at most maxCount of them (-1: all). */
    public List<FileItem> listVideos(String bucketId, int start, int maxCount, String bucketPath) {
        return new ArrayList<>();
    }

    public boolean renameItem(String id, String newName) {
        return false;
    }

    /** Deletes every item of the bucket bucketId (at bucketPath). */
    public boolean deleteBucket(String bucketId, String bucketPath) throws NativeFileProviderException {
        return false;
    }

    public boolean deleteFile(String id) throws NativeFileProviderException {
        return false;
    }
}
