package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.LinkedList;
import java.util.List;

public abstract class LocalFileSystem implements FileSystem {

    /**
     * Lists the files in the given folder that pass the filter.
     *
     * @param folderPath The path of the folder to list files from.
     * @param filter     The filter to apply to the files.
     * @param params     Optional flags, such as "countChildren".
     * @return The matching entries, or null if the path is not a folder or the listing was cancelled.
     */
    @Override
    public List<FileItem> listFiles(String folderPath, FileFilter2 filter, TypeValueMap params) {
        File folder = new File(folderPath);
        // A missing path or a non-folder gives null. An existing empty folder gives an empty list.
        if (!folder.exists() || !folder.isDirectory()) {
            return null;
        }

        // listFiles returns null on an I/O error. In that case no progress is reported and an
        // empty list is returned.
        File[] files = folder.listFiles();
        AppController app = AppController.getCurrent();
        if (app != null && files != null) {
            // The total count is reported once before iterating. Report codes are passed through
            // unchanged to AppController.
            app.report(6, (long) files.length);
        }

        List<FileItem> fileList = new LinkedList<>();
        // The socket is opened only for paths that are not direct-access. One socket is shared by
        // every entry created below.
        Socket isolatedSocket = PathUtils4.isDirectAccessPath(folderPath) ? null : NetworkUtils.openSocket();

        if (files != null) {
            // Child counting is enabled only when the key is present and its value is true; null
            // params disable it.
            boolean calculateSize = params != null && params.containsKey("countChildren") && params.getBoolean("countChildren");
            for (File file : files) {
                // Cancellation is checked before each entry and discards any partial results by
                // returning null.
                if (app != null && app.isCancelled()) {
                    fileList = null;
                    break;
                }
                if (file != null) {
                    if (app != null) {
                        app.report(7, 1L);
                    }
                    FileEntry2 fileItem = new FileEntry2(isolatedSocket, file, calculateSize);
                    if (filter.accept(fileItem)) {
                        fileList.add(fileItem);
                        if (app != null) {
                            app.report(11, fileItem);
                        }
                    }
                }
            }
        }
        // Close failures are ignored, so the listing already built is still returned.
        if (isolatedSocket != null) {
            try {
                isolatedSocket.close();
            } catch (Exception e) {
                // Ignore
            }
        }

        return fileList;
    }

    /**
     * Reads the metadata of the file at the given path.
     *
     * @param path The path of the file to read.
     * @return The file's metadata, or null if it doesn't exist.
     */
    @Override
    public FileMetadata2 getFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        FileMetadata2 fileItem = new FileMetadata2(path);
        fileItem.isDirectory = file.isDirectory();
        // Always "File" here, even for folders. getDetails relabels folders as "Folder".
        fileItem.typeName = "File";
        fileItem.size = file.length();
        fileItem.lastModified = file.lastModified();
        fileItem.canRead = file.canRead();
        fileItem.canWrite = file.canWrite();
        fileItem.isHidden = file.isHidden();

        return fileItem;
    }

    /**
     * Creates an entry for the given path or file:/// URI.
     *
     * @param path The path or URI of the file.
     * @return An entry for the file.
     */
    @Override
    public FileEntry2 getItem(String path) {
        File file;
        if (path.startsWith("file:///")) {
            try {
                URI uri = URI.create(path);
                file = new File(uri);
            } catch (Exception e) {
                file = new File(path.substring(8));
            }
        } else {
            file = new File(path);
        }

        return new FileEntry2(file);
    }

    /**
     * Checks if a file exists at the given path.
     *
     * @param path The path of the file to check.
     * @return true, if the file exists, otherwise false.
     */
    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Gets the length of a file.
     *
     * @param path The path of the file to get the size.
     * @return The file's length, or -1 if it isn't an existing file.
     */
    @Override
    public long getLength(String path) {
        File file = new File(path);
        // Folders and missing paths both give -1, so 0 still means an existing empty file.
        return file.exists() && file.isFile() ? file.length() : -1L;
    }

    /**
     * Checks whether the given path is an existing folder.
     *
     * @param path The path to check.
     * @return true, if the path exists and is a folder, otherwise false.
     */
    @Override
    public boolean isDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        return file.isDirectory();
    }

    /**
     * Reads the metadata of the given path and, for a folder, counts its subfolders and files.
     *
     * @param path The path of the file or folder.
     * @return The metadata, or null if the path doesn't exist.
     */
    @Override
    public FileMetadata2 getDetails(String path) {
        FileMetadata2 fileItem = getFile(path);
        if (fileItem == null) {
            return null;
        }

        AppController app = AppController.getCurrent();
        boolean isDir = fileItem.isDirectory;
        // Children are counted only for folders when access is not restricted. Otherwise typeName
        // stays "File" and the counts keep their initial values.
        if (isDir && !NativeRootClient.checkNative(null, false)) {
            fileItem.typeName = "Folder";
            File dir = new File(path);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Unlike listFiles, cancellation here still returns the item, with the counts
                    // gathered so far.
                    if (app != null && app.isCancelled()) {
                        return fileItem;
                    }
                    if (file.isDirectory()) {
                        fileItem.folderCount++;
                    } else {
                        fileItem.fileCount++;
                    }
                }
            }
        }

        return fileItem;
    }
}
