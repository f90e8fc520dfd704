package app.core;

/**
 * Text helpers: empty checks and sizes given as text.
 */
public class SizeParser {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * A size in bytes given as decimal digits; -1 (unknown) for text that is none.
     */
    public static long parseSize(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The paths of the files, in their order.
     */
    public static java.util.List<String> toPathList(java.util.List<FileItem> files) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        for (FileItem file : files) {
            paths.add(file.getPath());
        }
        return paths;
    }
}
