package app.core;

import java.util.Locale;

/**
 * The file-type table: the kind of a file from its name's extension (image, video, audio,
 * archive), and the archive extension for a MIME type.
 */
public final class Checksums {
    public static final int UNKNOWN = -1;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int ARCHIVE = 4;

    private static final String[] IMAGES = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"};
    private static final String[] VIDEOS = {"mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "ts", "flv", "wmv"};
    private static final String[] AUDIOS = {"mp3", "m4a", "aac", "ogg", "oga", "opus", "flac", "wav", "amr", "wma"};
    private static final String[] ARCHIVES = {"zip", "7z", "rar", "tar", "gz", "tgz", "bz2", "tbz2", "xz", "txz", "jar", "apk"};

    private Checksums() {
    }

    private static boolean in(String[] table, String ext) {
        for (String e : table) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public static int kindOf(String name) {
        String ext = FileNames.extension(name).toLowerCase(Locale.ROOT);
        if (in(IMAGES, ext)) return IMAGE;
        if (in(VIDEOS, ext)) return VIDEO;
        if (in(AUDIOS, ext)) return AUDIO;
        if (in(ARCHIVES, ext)) return ARCHIVE;
        return UNKNOWN;
    }

    /** The kind of a file by its extension, with or without the dot. */
    public static int getFileType(String extension) {
        return kindOf("a." + (extension.startsWith(".") ? extension.substring(1) : extension));
    }

    /** The kind of the file at the path, by its name's extension. */
    public static int classify(String path) {
        return kindOf(path);
    }

    public static boolean isUnknown(int kind) {
        return kind == UNKNOWN;
    }

    public static boolean isArchive(int kind) {
        return kind == ARCHIVE;
    }

    /** A file whose type is text (text/plain, text/html, ...), which the editor opens. */
    public static boolean isTextFile(String path) {
        String mime = DefaultExtensions.getMimeType(path);
        return mime != null && mime.startsWith("text/");
    }

    public static boolean isImage(int kind) {
        return kind == IMAGE;
    }

    public static boolean isVideo(int kind) {
        return kind == VIDEO;
    }

    public static boolean isAudio(int kind) {
        return kind == AUDIO;
    }

    /** Kinds whose thumbnail is decoded from the whole file held in memory. */
    public static boolean isOversized(String name) {
        int kind = kindOf(name);
        return kind == IMAGE || kind == VIDEO || kind == AUDIO;
    }

    /**
     * An image, video or audio file by its extension.
     */
    public static boolean isMediaFile(FileItem item) {
        int kind = kindOf(item.getName());
        return kind == IMAGE || kind == VIDEO || kind == AUDIO;
    }

    /** Entry names that would lead out of the folder they are extracted to. */
    public static boolean isBlocked(String name) {
        return name == null || name.equals(".") || name.equals("..");
    }

    public static boolean isSupportedArchive(String name) {
        return name != null && kindOf(name) == ARCHIVE;
    }

    /** ".zip" for application/zip and so on; "" for a MIME type that names no archive. */
    public static String extensionForMime(String mime) {
        if (mime == null) return "";
        switch (mime.toLowerCase(Locale.ROOT)) {
            case "application/zip":
            case "application/x-zip-compressed":
                return ".zip";
            case "application/x-7z-compressed":
                return ".7z";
            case "application/rar":
            case "application/vnd.rar":
            case "application/x-rar-compressed":
                return ".rar";
            case "application/x-tar":
                return ".tar";
            case "application/gzip":
            case "application/x-gzip":
                return ".gz";
            case "application/x-bzip2":
                return ".bz2";
            case "application/x-xz":
                return ".xz";
            default:
                return "";
        }
    }
}
