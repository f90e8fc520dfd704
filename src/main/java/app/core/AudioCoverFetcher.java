package app.core;

import java.io.File;

/**
 * An audio file as a list item whose picture is the cover stored in it; ImageLoader shows it.
 */
public class AudioCoverFetcher extends FileEntry2 {
    public AudioCoverFetcher(File file) {
        super(file);
    }

    /**
     * The stored cover, or null when the file holds none.
     */
    public android.graphics.Bitmap loadCover(int size) {
        try {
            return DrawableHelper.loadBitmap(getPath(), size);
        } catch (Exception e) {
            return null;
        }
    }
}
