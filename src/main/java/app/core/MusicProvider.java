package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's music (gallery://music/...). The music issue lists its buckets.
 */
public class MusicProvider extends MediaProvider {

    @Override
    public List<FileItem> listBuckets() {
        return new ArrayList<>();
    }
}
