package app.core;

/**
 * Which media items carry image data.
 */
public final class ExifSupport {

    private ExifSupport() {
    }

    public static boolean isImage(MediaItem2 item) {
        String mime = item.getMimeType();
        return mime != null && mime.startsWith("image/");
    }
}
