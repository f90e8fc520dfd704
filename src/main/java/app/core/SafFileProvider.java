/*
 * Provides file operations for document-provider storage on API 29 and later by turning paths into
 * document URIs and querying or changing them through DocumentsContract and the content resolver.
 * getItem and exists query a single document with queryDocuments, while listChildren and
 * getDetails query the path's "children" URI and walk the cursor row by row. makeDirectories,
 * create, delete and copyFile try the document or StoragePolicy route first; on failure they fall
 * back to NativeRootClient when its daemon starts, and otherwise report code 17 to the current
 * AppController. Below API 29, delete, copyFile, getFile, getDetails, getLength and listFiles
 * return false, null or -1, and getItem and exists defer to the LocalFileSystem superclass.
 */
package app.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import androidx.annotation.RequiresApi;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import com.pelsarel.filecontrolprovider.error.FileProviderNotFoundException;
import com.pelsarel.filecontrolprovider.error.MediaStoreFileProviderException;
import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;
import com.pelsarel.filecontrolprovider.error.RestrictAuthException;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.Socket;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Every use of AppController.getCurrent() here checks for null first, so each operation also runs
 * without a current controller and then simply skips progress reports and cancellation.
 */
public class SafFileProvider extends LocalFileSystem {
    /**
     * ensure directory names match (case-sensitive) the displayname of the uri
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean fixNameMismatch(final String path, final Uri uri, int x) throws FileProviderException {
        // Returns true only when a mismatch was found, a file blocked the directory, and
        // recreating the directory returned null. It returns false when there is no mismatch or a
        // directory already sits at path, and every other mismatch throws. createDirectories
        // negates this result.
        final String name = PathUtils4.getFileName(path);
        final String lastSegment = uri.getLastPathSegment();
        // index > 0 requires a slash inside the last segment, and only the text after the last
        // slash is compared with the requested name. For a last segment "root/Foo (1)" and the
        // name "Foo", the names differ and the repair runs.
        final int index = lastSegment.lastIndexOf("/");
        if (index > 0 && name != null && !name.equals(lastSegment.substring(index + 1))) {
            try {
                // The wrongly named entry is removed first. If the document is already gone, only
                // a stack trace is printed.
                DocumentsContract.deleteDocument(FMApplication.getInstance().getContentResolver(), uri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // When an entry with the requested name now exists, a directory is accepted as is. A
            // plain file would block the directory, so it is deleted and the directory is created
            // again.
            if (exists(path)) {
                if (!isDirectory(path)) {
                    try {
                        Uri existing = Uri.parse(StorageRoots.toUriString(path));
                        DocumentsContract.deleteDocument(FMApplication.getInstance().getContentResolver(), existing);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    final Uri uri2 = createDocument(path);
                    DebugLog.log("r_mkdirs_ist_del_fix" + x, String.valueOf(uri2 != null));
                    return uri2 == null;
                }
                DebugLog.log("r_mkdirs_ist_fix" + x, PathUtils4.getFileName(path));
                return false;
            }
            // Nothing exists at path after the delete, so the mismatch becomes an exception. Its
            // message uses a different string resource depending on whether the final name passes
            // FileNames.isValidName.
            if (!FileNames.isValidName(PathUtils4.getFileName(path))) {
                DebugLog.log("r_mkdirs_ist_f_ck" + x, PathUtils4.getFileName(path));
                throw new FileProviderException(FMApplication.getInstance().getString(R.string.a0h) + " : " + path);
            } else {
                DebugLog.log("r_mkdirs_ist_f" + x, PathUtils4.getFileName(path));
                throw new FileProviderException(FMApplication.getInstance().getString(R.string.a4w) + " : " + path);
            }
        }
        return false;
    }

    /**
     * copyFile uses this to choose StoragePolicy.delete over FileProviderRouter.deleteItem for
     * both the source and the cleanup of the target.
     */
    private boolean isNativePath(String path) {
        return PathUtils4.isProtectedPath(path) || StorageRoots.isSafPath(path);
    }

    /**
     * creates the directory entry for the path under its parent's document uri,
     * null if that fails
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private Uri createDocument(String path) {
        // Any exception from the parent lookup or the provider call yields null. A missing parent
        // therefore surfaces as null, which lets createDirectories create the parent and retry.
        final String childName = PathUtils4.getFileName(path);
        final String parent = PathUtils4.getParentPath(path);
        String parentUri = StorageRoots.toUriString(parent);
        try {
            Uri u = Uri.parse(parentUri);
            return DocumentsContract.createDocument(FMApplication.getInstance().getContentResolver(), u, DocumentsContract.Document.MIME_TYPE_DIR, childName);
        } catch (Exception e) {
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean createDirectories(String p) throws FileProviderException {
        final String path = PathUtils4.normalizePath(p);
        final String parent;
        if (exists(path)) {
            DebugLog.log("r_mkdirs_exist", StorageRoots.getLogName(path));
            return true;
        } else {
            final Uri uri = createDocument(path);
            if (uri != null) {
                return !fixNameMismatch(path, uri, 1);
            } else {
                /**
                 * creation failed, but it may be due to the parent not being present
                 */
                parent = PathUtils4.getParentPath(path);
                // exists(parent) still allows the retry when the recursive call reported false but
                // the parent is nevertheless present.
                if (createDirectories(parent) || exists(parent)) {
                    final Uri uri2 = createDocument(path);
                    if (uri2 != null) {

                        return !fixNameMismatch(path, uri2, 2);
                    } else {
                        DebugLog.log("r_mkdirs_failed", StorageRoots.getLogName(path));
                        return false;
                    }
                } else {
                    DebugLog.log("r_mkdirs_parent_failed", StorageRoots.getLogName(path));
                    return false;
                }
            }
        }
    }

    /**
     * Returns the resolver's cursor, or null when the query throws or the resolver returns null.
     * The caller owns the cursor and must close it.
     */
    public static Cursor queryDocuments(Uri uri, String[] projection) {
        ContentResolver resolver = FMApplication.getInstance().getContentResolver();
        Cursor c = null;
        try {
            return c = resolver.query(uri, projection, null, null, null);
        } catch (Exception e) {
            // a failed query yields null
        }
        return c;
    }

    @Override
    public boolean makeDirectories(String path) throws FileProviderException {
        boolean res;
        // Below API 29 the document route is skipped and res stays false, so only the native
        // daemon can create the directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            res = createDirectories(path);
        } else {
            res = false;
        }
        if (!res) {
            // If the daemon starts, its result is returned in place of res, and an exception there
            // gives false. If it does not start, code 17 is reported and false is returned.
            if (NativeRootClient.startDaemon(true)) {
                try {
                    return NativeRootClient.runNativeCommand(path, true);
                } catch (Exception e) {
                    return false;
                }
            } else {
                AppController cur = AppController.getCurrent();
                if (cur != null) {
                    cur.report(17, null);
                }
            }
        }
        return res;
    }

    @Override
    @SneakyThrows
    public List<FileItem> listFiles(String path, FileFilter2 filter, TypeValueMap data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // When no document URI is stored for path, access is requested through a
            // TaskDispatcher bound to the current activity. A refusal throws
            // RestrictAuthException, which SneakyThrows lets escape undeclared. With no current
            // activity or controller, the listing proceeds without a request.
            if (StoragePolicy.getDocumentUri(path) == null) {
                Activity wake = FMApplication.getInstance().getCurrentActivity();
                if (wake != null) {
                    AppController cur = AppController.getCurrent();
                    if (cur != null) {
                        cur.setDispatcher(new TaskDispatcher(wake));
                        if (!StoragePolicy.requestAccess(path)) {
                            throw new RestrictAuthException();
                        }
                    }
                }
            }
            return listChildren(path, filter, data);
        }
        // Below API 29 the caller gets null, not an empty list.
        return null;
    }

    @Override
    public boolean delete(final Context cxt, final String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        final AppController cur = AppController.getCurrent();
        // A cancelled controller makes delete return false before any work is done.
        if (cur != null && cur.isCancelled()) {
            return false;
        }
        final boolean task = (cur instanceof FileTaskImpl);
        // If the current task claims the file, true is returned and nothing is deleted here.
        if (task && ((FileTaskImpl) cur).claimsFile(new File(path))) {
            return true;
        }
        boolean perms;
        // Paths that need native access go straight to the root client. Other paths go to
        // StoragePolicy.delete, except under an enabled FileTaskImpl, where claimsFileSafely
        // decides the result.
        if (PathUtils4.requiresNativeAccess(path)) {
            perms = false;
            try {
                perms = NativeRootClient.removeFile(path);
            } catch (NativeFileProviderException e) {
                // falls back to the retry below
            }
        } else {
            perms = task ? ((FileTaskImpl) cur).isEnabled() ? ((FileTaskImpl) cur).claimsFileSafely(new File(path)) :
                    StoragePolicy.delete(path, false) :
                    StoragePolicy.delete(path, false);
        }
        if (perms) {
            if (task) {
                // The success report (code 1, count 1, the path) is sent only when the controller
                // is a FileTaskImpl.
                cur.report(1, 1L, path);
            }
        } else {
            // Any failure, including one from the native branch, gets one more root-shell delete
            // attempt.
            try {
                perms = NativeRootClient.removeFile(path);
            } catch (Exception e) {
                // keeps the failed result
            }
        }
        return perms;
    }

    @Override
    public boolean create(String path, final boolean directory, final boolean scan) {
        boolean res = false;
        // Only SAF paths are created. Any other path leaves res false, so the method returns false
        // and the scan block is skipped.
        if (StorageRoots.isSafPath(path)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = null;
                res = (uri = StoragePolicy.create(path, directory)) != null;
                // On success, path is rebuilt from the name in the returned URI. For example,
                // /x/a.txt with a URI path ending in "a (1).txt" becomes /x/a (1).txt, and that
                // rebuilt path is the one scanned.
                if (res) {
                    // the provider may have picked another name for the entry
                    path = new File(new File(path).getParent(), PathUtils4.getFileName(uri.getPath())).getPath();
                }
            }
            if (!res) {
                // The native fallback receives the directory flag unchanged. An exception there
                // returns false immediately, skipping the scan.
                if (NativeRootClient.startDaemon(true)) {
                    try {
                        res = NativeRootClient.runNativeCommand(path, directory);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    AppController cur = AppController.getCurrent();
                    if (cur != null) {
                        cur.report(17, null);
                    }
                }
            }
        }
        if (scan) {
            if (res) {
                // Scanning runs only on success, for media paths and when scan is set. A scan
                // failure is recorded but does not change the result.
                if (PathUtils4.isMediaPath(path)) {
                    try {
                        MediaStoreHelper.scanFile(path);
                    } catch (MediaStoreFileProviderException e) {
                        e.printStackTrace();
                        MediaScanFallback.start();
                    }
                }
            }
        }
        return res;
    }

    @Override
    public FileMetadata2 getFile(final String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        // getItem falls back to the superclass when the document query finds nothing. typeName is
        // "File" even for folders; getDetails overwrites it with "Folder" when it counts a
        // folder's children.
        final AbstractFile file = getItem(path);
        final FileMetadata2 files2 = new FileMetadata2(path);
        files2.isDirectory = file.getFileKind() == ServerType.FOLDER;
        files2.typeName = "File";
        files2.size = file.length();
        files2.lastModified = file.lastModified();
        files2.canRead = file.canRead();
        files2.canWrite = file.canWrite();
        files2.canExecute = false;
        return files2;
    }


    @Override
    public FileEntry2 getItem(String spath) {
        // Reads the name, modification time, MIME type, size and flags of one document and uses
        // only the first row. Storage roots, API levels below 29, and a null or empty cursor all
        // defer to super.getItem.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return super.getItem(spath);
        }
        if (StorageRoots.isStorageRoot(spath)) {
            return super.getItem(spath);
        }
        String until = StorageRoots.toUriString(spath);
        Cursor app = null;
        Uri fileuri = Uri.parse(until);
        ProviderFile file = null;
        // The finally block closes the cursor even when a column lookup throws.
        try {
            app = queryDocuments(fileuri, new String[]{
                    DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                    DocumentsContract.Document.COLUMN_MIME_TYPE,
                    DocumentsContract.Document.COLUMN_SIZE,
                    DocumentsContract.Document.COLUMN_FLAGS
            });
            if (app != null) {
                while (app.moveToNext()) {
                    int name = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                    int lastModified = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                    int mimeType = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE);
                    int sizeIndex = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_SIZE);
                    int flagIndex = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_FLAGS);
                    String displayName = app.getString(name);
                    long modTime = app.getLong(lastModified);
                    String mType = app.getString(mimeType);
                    long size = app.getLong(sizeIndex);
                    int flags = app.getInt(flagIndex);
                    ProviderFile.ProviderEntry entry = new ProviderFile.ProviderEntry(fileuri, displayName, modTime, mType, size, flags);
                    file = new ProviderFile(null, PathUtils4.getParentPath(spath), entry, false);
                    break;
                }
            }
        } finally {
            FileNames.close(app);
        }
        return (file != null) ? file : super.getItem(spath);
    }

    @Override
    public boolean exists(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return super.exists(path);
        }
        // Storage roots always count as present. Otherwise a document exists when its query
        // returns at least one row, and a failed query (null cursor) counts as missing.
        if (StorageRoots.isStorageRoot(path)) return true;
        String until = StorageRoots.toUriString(path);
        Uri fileuri = Uri.parse(until);
        Cursor app = null;
        boolean exists = false;
        try {
            app = queryDocuments(fileuri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID});
            if (app != null) {
                if (app.getCount() > 0) {
                    exists = true;
                }
            }
        } finally {
            FileNames.close(app);
        }
        return exists;
    }

    @Override
    public boolean copyFile(String oldPath, String newPath, boolean move) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        final boolean slink;
        // The parents are compared case-insensitively, so /s/A/x to /s/a/y is handled as a rename
        // rather than a move.
        slink = PathUtils4.getParentPath(oldPath).equalsIgnoreCase(PathUtils4.getParentPath(newPath));
        if (slink) {
            return StoragePolicy.rename(oldPath, newPath);
        }
        boolean res = false;
        try {
            // res is set true before the source is deleted, so a failed or throwing source delete
            // still leaves the move reported as successful.
            if (StoragePolicy.move(oldPath, newPath)) {
                res = true;
                if (isNativePath(oldPath)) {
                    StoragePolicy.delete(oldPath, false);
                } else {
                    FileProviderRouter.deleteItem(FMApplication.getInstance(), oldPath);
                }
            }
        } catch (FileProviderException e) {
            e.printStackTrace();
        } finally {
            if (!res) {
                // drop the partial copy at the target
                if (isNativePath(oldPath)) {
                    StoragePolicy.delete(newPath, false);
                } else {
                    try {
                        FileProviderRouter.deleteItem(FMApplication.getInstance(), newPath);
                    } catch (FileProviderException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // After the cleanup, a failed move falls back to the native daemon, and the daemon's
        // result is returned directly.
        if (!res) {
            if (NativeRootClient.startDaemon(true)) {
                try {
                    return NativeRootClient.moveFile(oldPath, newPath);
                } catch (Exception e) {
                    return false;
                }
            } else {
                AppController cur = AppController.getCurrent();
                if (cur != null) {
                    cur.report(17, null);
                }
            }
        }
        return res;
    }

    @SneakyThrows
    protected List<FileItem> listChildren(String path, FileFilter2 filter, TypeValueMap data) {
        String until = StorageRoots.toUriString(path);
        Uri uri = Uri.parse(until);
        Uri fileuri = uri.buildUpon().appendPath("children").build();
        Cursor app = queryDocuments(fileuri, new String[]{
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_LAST_MODIFIED,
                DocumentsContract.Document.COLUMN_MIME_TYPE,
                DocumentsContract.Document.COLUMN_SIZE,
                DocumentsContract.Document.COLUMN_FLAGS
        });
        if (app == null) {
            throw new FileProviderNotFoundException(path);
        }
        final AppController cur = AppController.getCurrent();
        if (cur != null) {
            cur.report(6, (long) app.getCount());
        }
        List<FileItem> items = new LinkedList<>();
        Socket socket = null;
        // The socket is opened only for non-media paths and is held just for the duration of the
        // loop. Errors when closing it are ignored.
        if (!PathUtils4.isMediaPath(path)) {
            socket = NetworkUtils.openSocket();
        }
        // A null map or a missing "countChildren" key means false. The same flag is passed to
        // every ProviderFile built below.
        final boolean countChilds = data != null && data.containsKey("countChildren") && data.getBoolean("countChildren");
        while (app.moveToNext()) {
            try {
                // Cancellation returns null rather than the partial list collected so far.
                if (cur != null && cur.isCancelled()) {
                    items = null;
                    break;
                }
                if (cur != null) {
                    cur.report(7, 1L);
                }
                // Any exception in a row, including a null filter or a missing column, is caught
                // below, and that row is dropped without stopping the listing.
                int name = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
                int lastModified = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
                int mimeType = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE);
                int sizeIndex = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_SIZE);
                int flagIndex = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_FLAGS);
                String displayName = app.getString(name);
                long modTime = app.getLong(lastModified);
                String mType = app.getString(mimeType);
                long size = app.getLong(sizeIndex);
                int flags = app.getInt(flagIndex);
                ProviderFile.ProviderEntry entry = new ProviderFile.ProviderEntry(uri, displayName, modTime, mType, size, flags);
                ProviderFile file = new ProviderFile(null, path, entry, countChilds);
                if (filter.accept(file)) {
                    items.add(file);
                    if (cur != null) {
                        cur.report(11, file);
                    }
                }
            } catch (Exception e) {
                // unreadable rows are skipped
            }
        }
        // The cursor is also closed after a cancellation break.
        app.close();

        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
        return items;
    }

    @Override
    public long getLength(String path) {
        // The result is -1 below API 29, for a null item, and for anything whose kind is not FILE,
        // so folders never report a size here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        final AbstractFile file = getItem(path);
        if (file != null) {
            if (file.getFileKind() == ServerType.FILE) {
                return file.length();
            }
        }
        return -1;
    }

    @Override
    public FileMetadata2 getDetails(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }

        FileMetadata2 f = getFile(path);
        if (f == null) {
            return null;
        }
        AppController cur = AppController.getCurrent();
        if (!f.isDirectory) {
            return f;
        }
        boolean forceNative = NativeRootClient.checkNative(null, false);
        if (forceNative) {
            return f;
        }
        f.typeName = "Folder";
        Cursor app = queryDocuments(Uri.parse(StorageRoots.toUriString(path)).buildUpon().appendPath("children").build(), new String[]{
                DocumentsContract.Document.COLUMN_MIME_TYPE
        });
        if (app != null) {
            while (app.moveToNext()) {
                try {
                    int flagIndex = app.getColumnIndexOrThrow(DocumentsContract.Document.COLUMN_MIME_TYPE);
                    String flags = app.getString(flagIndex);
                    // Cancellation stops the count, and the partial counts are returned.
                    if (cur != null && cur.isCancelled()) {
                        break;
                    }
                    // A row with a null MIME type throws here and is left out of both counts.
                    if (flags.equals(DocumentsContract.Document.MIME_TYPE_DIR)) {
                        f.folderCount++;
                    } else {
                        f.fileCount++;
                    }
                } catch (Exception e) {
                    // unreadable rows are not counted
                }
            }
            app.close();
        }
        return f;
    }

    @Override
    public boolean isDirectory(String path) {
        // getItem's kind decides the answer at any API level. super.isDirectory is used only when
        // getItem returns null.
        final AbstractFile file = getItem(path);
        if (file != null) {
            return file.getFileKind() == ServerType.FOLDER;
        }
        return super.isDirectory(path);
    }

}
