package app.core;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The songs queued for the audio player, in folder order.
 */
public class PlayList {
    private final List<MusicItem> items = new ArrayList<>();

    public PlayList(List<MusicItem> items) {
        this.items.addAll(items);
    }

    /**
     * The audio files of the song's folder, sorted by name, as the queue that a tapped song
     * starts.
     */
    public static PlayList fromFolder(File song) {
        List<MusicItem> items = new ArrayList<>();
        File[] files = song.getParentFile() == null ? null : song.getParentFile().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && isAudio(file.getName())) {
                    items.add(new MusicItem(file.getPath()));
                }
            }
        }
        if (items.isEmpty()) {
            items.add(new MusicItem(song.getPath()));
        }
        return new PlayList(items);
    }

    private static boolean isAudio(String name) {
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase(Locale.ROOT));
        return type != null && type.startsWith("audio/");
    }

    public List<MusicItem> getItems() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public MusicItem get(int index) {
        return items.get(index);
    }

    public int indexOf(String path) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }
}
