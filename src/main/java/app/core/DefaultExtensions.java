package app.core;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * The app's default extension lists, and file types by the extension of their names.
 */
public final class DefaultExtensions {
    private DefaultExtensions() {
    }

    /**
     * The document extensions, ";"-joined, that seed the documents category.
     */
    public static String getDocExtensions() {
        return ".txt;.pdf;.doc;.docx;.xls;.xlsx;.ppt;.pptx;.odt;.ods;.odp;.rtf;.csv;.epub";
    }

    /**
     * The MIME type of the file's extension; the match-all type for a name without a known one.
     */
    public static String getMimeType(String path) {
        String ext = path == null ? null : FileNames.extension(path);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return type != null ? type : "*/*";
    }

    /**
     * A folder that holds a song.
     */
    public static boolean isMusicFolder(FileItem item) {
        File[] files = item == null ? null : new File(item.getPath()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && Checksums.kindOf(file.getName()) == Checksums.AUDIO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An image or a video, by its name.
     */
    public static boolean isMediaItem(FileItem item) {
        int kind = item == null ? Checksums.UNKNOWN : Checksums.kindOf(item.getName());
        return kind == Checksums.IMAGE || kind == Checksums.VIDEO;
    }
}
