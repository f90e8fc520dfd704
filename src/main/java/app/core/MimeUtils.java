package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cover item of a media folder, by the folder's path and the media type (3: video) that the
 * folder is shown for.
 */
public final class MimeUtils {
    private static final Map<String, FileItem> covers = new ConcurrentHashMap<>();

    private MimeUtils() {
    }

    public static void setFolderCover(String folderPath, int type, FileItem cover) {
        covers.put(type + ":" + folderPath, cover);
    }

    public static FileItem getFolderCover(String folderPath, int type) {
        return covers.get(type + ":" + folderPath);
    }
}
