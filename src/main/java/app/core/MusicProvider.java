package app.core;

import android.provider.MediaStore;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;

/**
 * The gallery's music (gallery://music/...): the folders that hold songs, with their counts, and
 * the songs of one folder, newest first, read through the media store.
 */
public class MusicProvider extends LocalMediaProvider {

    public MusicProvider() {
        super(FMApplication.getInstance().getContentResolver(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "music");
    }

    @Override
    protected FileItem createItem(File file) {
        return new FileEntry2(file);
    }
}
