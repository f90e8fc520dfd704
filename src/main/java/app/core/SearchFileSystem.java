package app.core;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search:// scheme: the results of a search, listed like a folder. A search path
 * "search://FOLDER?name=TEXT&type=TYPE" lists the files and folders below FOLDER whose name holds
 * TEXT (any case) and whose kind is TYPE: image, music, video, apk, document, or all.
 */
public class SearchFileSystem implements FileSource {
    private static final SearchFileSystem instance = new SearchFileSystem();

    public static SearchFileSystem getInstance() {
        return instance;
    }

    /**
     * The search path of a search in the folder; a null name matches every name, a null type every
     * kind.
     */
    public static String searchPath(String folder, String name, String type) {
        Uri.Builder builder = new Uri.Builder().scheme("search").authority("").path(folder);
        if (name != null) {
            builder.appendQueryParameter("name", name);
        }
        if (type != null) {
            builder.appendQueryParameter("type", type);
        }
        return builder.build().toString();
    }

    /**
     * The folder that a search path searches in.
     */
    public static String getFolder(String searchPath) {
        return Uri.parse(searchPath).getPath();
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        Uri uri = Uri.parse(folder.getPath());
        String name = uri.getQueryParameter("name");
        String type = uri.getQueryParameter("type");
        List<FileItem> found = new ArrayList<>();
        collect(uri.getPath(), name == null ? null : name.toLowerCase(Locale.ROOT), type, found);
        return found;
    }

    private void collect(String dir, String name, String type, List<FileItem> found) {
        List<FileItem> children;
        try {
            children = FileProvider.getInstance().listFiles(dir);
        } catch (Exception e) {
            return;
        }
        for (FileItem child : children) {
            boolean isDir = child.getFileKind() != null && child.getFileKind().isDirectory();
            if ((name == null || child.getName().toLowerCase(Locale.ROOT).contains(name))
                    && isOfType(child.getName(), isDir, type)) {
                found.add(child);
            }
            if (isDir) {
                collect(child.getPath(), name, type, found);
            }
        }
    }

    static boolean isOfType(String fileName, boolean isDir, String type) {
        if (type == null || "all".equals(type)) {
            return true;
        }
        if (isDir) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = "";
        }
        switch (type) {
            case "image":
                return mime.startsWith("image/");
            case "music":
                return mime.startsWith("audio/");
            case "video":
                return mime.startsWith("video/");
            case "apk":
                return "apk".equals(ext);
            case "document":
                return mime.startsWith("text/") || mime.equals("application/pdf")
                        || mime.startsWith("application/msword") || mime.startsWith("application/vnd.ms-")
                        || mime.startsWith("application/vnd.openxmlformats-officedocument");
            default:
                return false;
        }
    }





    @Override
    public boolean exists(String path) {
        return true;
    }


}
