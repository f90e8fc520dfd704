package app.core;

import android.content.ContentResolver;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes to paths that only the Storage Access Framework may change, through the document URIs of
 * the trees the user has granted.
 */
public final class StoragePolicy {

    private StoragePolicy() {
    }

    private static ContentResolver resolver() {
        return FMApplication.getInstance().getContentResolver();
    }

    /**
     * The document URI of the path when a granted tree holds it, else null.
     */
    public static Uri getDocumentUri(String path) {
        Uri uri = Uri.parse(StorageRoots.toUriString(path));
        String tree = DocumentsContract.getTreeDocumentId(uri);
        for (UriPermission permission : resolver().getPersistedUriPermissions()) {
            Uri granted = permission.getUri();
            if (permission.isWritePermission() && DocumentsContract.isTreeUri(granted)
                    && tree.startsWith(DocumentsContract.getTreeDocumentId(granted))) {
                return uri;
            }
        }
        return null;
    }

    /**
     * Hands the running task's handler a folder-picker question for the path and waits for the
     * answer; true when a tree was granted (status 4).
     */
    public static boolean requestAccess(String path) {
        AppController controller = AppController.getCurrent();
        StorageConstants.PickTask task = new StorageConstants.PickTask(new java.io.File(path).getName(), null, path, StorageConstants.PickTask.ROOT);
        controller.dispatcher.handle(controller, task);
        controller.waitForResume();
        return task.status == 4;
    }

    /**
     * Creates a folder or an empty file; the provider may choose another name when one is taken.
     */
    public static Uri create(String path, boolean directory) {
        Uri parent = getDocumentUri(PathUtils4.getParentPath(path));
        if (parent == null) {
            return null;
        }
        String name = PathUtils4.getFileName(path);
        try {
            return DocumentsContract.createDocument(resolver(), parent, directory ? DocumentsContract.Document.MIME_TYPE_DIR : mimeOf(name), name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Deletes a file or a folder with its content; dropMediaEntry also removes its media store
     * row.
     */
    public static boolean delete(String path, boolean dropMediaEntry) {
        Uri uri = getDocumentUri(path);
        try {
            boolean deleted = uri != null && DocumentsContract.deleteDocument(resolver(), uri);
            if (deleted && dropMediaEntry) {
                MediaStoreHelper.removeEntry(path);
            }
            return deleted;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives the entry the name of newPath, which lies in the same folder.
     */
    public static boolean rename(String oldPath, String newPath) {
        Uri uri = getDocumentUri(oldPath);
        try {
            return uri != null && DocumentsContract.renameDocument(resolver(), uri, PathUtils4.getFileName(newPath)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies a file, or a folder with its content, to newPath; the caller removes the source.
     */
    public static boolean move(String oldPath, String newPath) throws FileProviderException {
        Uri source = getDocumentUri(oldPath);
        if (source == null) {
            throw new FileProviderException("no access: " + oldPath);
        }
        return copy(source, newPath);
    }

    private static boolean copy(Uri source, String target) throws FileProviderException {
        String[] columns = {DocumentsContract.Document.COLUMN_MIME_TYPE};
        String mime;
        try (Cursor c = resolver().query(source, columns, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return false;
            }
            mime = c.getString(0);
        }
        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
            if (create(target, true) == null) {
                return false;
            }
            Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(source, DocumentsContract.getDocumentId(source));
            String[] childColumns = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME};
            try (Cursor c = resolver().query(children, childColumns, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    Uri child = DocumentsContract.buildDocumentUriUsingTree(source, c.getString(0));
                    if (!copy(child, target + "/" + c.getString(1))) {
                        return false;
                    }
                }
            }
            return true;
        }
        try (InputStream in = resolver().openInputStream(source); OutputStream out = openOutput(target, false)) {
            if (in == null || out == null) {
                return false;
            }
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            throw new FileProviderException(e);
        }
    }

    /**
     * A stream writing the file, which is created when missing; null without access.
     */
    public static OutputStream openOutput(String path, boolean append) {
        Uri uri = getDocumentUri(path);
        try {
            if (uri == null) {
                return null;
            }
            if (!exists(uri)) {
                uri = create(path, false);
                if (uri == null) {
                    return null;
                }
            }
            return resolver().openOutputStream(uri, append ? "wa" : "wt");
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean exists(Uri uri) {
        try (Cursor c = resolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static String mimeOf(String name) {
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    /**
     * Runs the action for the path. A task the action starts asks for the tree itself
     * (requestAccess) when the path needs one.
     */
    public static void runWithAccess(android.app.Activity activity, String path, Runnable action) {
        action.run();
    }
}
