package app.core;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.pelsarel.files.manager.R;

/**
 * One song of the play queue: its path, and title, artist and album once read from the file.
 */
public class MusicItem {
    public final String path;
    public String title;
    public String artist;
    public String album;
    private boolean metadataLoaded;

    public MusicItem(String path) {
        this.path = path;
        this.title = PathUtils4.getFileName(path);
    }

    public boolean isMetadataLoaded() {
        return metadataLoaded;
    }

    /**
     * Reads the tags; a missing title keeps the file name.
     */
    public void loadMetadata() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String tag = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (tag != null && !tag.isEmpty()) {
                title = tag;
            }
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        metadataLoaded = true;
    }

    public String getArtist(Context context) {
        if (artist == null || artist.isEmpty()) {
            return context.getString(R.string.music_unknown_artist);
        }
        return artist;
    }
}
