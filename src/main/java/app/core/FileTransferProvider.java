package app.core;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.pelsarel.filecontrolmanager.FMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The content another app hands over by a content URI, as a file the file tasks can copy: the
 * stream is read into a folder of the app's cache under the name the provider gives it.
 */
public final class FileTransferProvider {

    private FileTransferProvider() {
    }

    /**
     * The received file, or null when the stream cannot be read.
     */
    public static FileItem fromContentUri(ContentResolver resolver, Uri uri) {
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        name = new File(name).getName();
        File folder = new File(FMApplication.getInstance().getCacheDir(), "received/" + System.nanoTime());
        File file = new File(folder, name);
        if (!folder.mkdirs()) {
            return null;
        }
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            return null;
        }
        return FileProvider.getInstance().getFileObject(file.getAbsolutePath());
    }
}
