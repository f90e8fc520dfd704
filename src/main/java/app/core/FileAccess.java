package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file provider layer's configuration: the context, whether it is on, and the callbacks
 * through which it reaches the app's streams, paths and storage grants. FileProviderHelper and
 * FileAccessBridge install it at start; the later install replaces the earlier one.
 */
public final class FileAccess {
    private static FileAccess instance;

    private final Context context;
    private final boolean enabled;
    private final Callbacks callbacks;

    private FileAccess(Builder builder) {
        this.context = builder.context;
        this.enabled = builder.enabled;
        this.callbacks = builder.callbacks;
    }

    public static void init(Builder builder) {
        instance = new FileAccess(builder);
    }

    public static class Builder {
        private Context context;
        private boolean enabled;
        private Callbacks callbacks;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setCallbacks(Callbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }
    }

    public interface Callbacks {
        boolean copyFile(String src, String dest);

        InputStream openInputStream(String path);

        OutputStream openOutputStream(String path, long offset);

        Uri getDocumentUri(String path);

        String getPathFromTreeUri(Uri rootUri);

        String getTempDir();

        String getBackupDir();

        String getFileName(String filePath);

        String getContentUriPrefix();

        String getPathFromUri(Uri contentUri);

        void postMessage(String message);

        boolean isDocumentPath(String path);

        boolean isRootPath(String path);

        OutputStream openOutputStream(Activity activity, String path);

        boolean needsDocumentAccess(String path);

        boolean isLocalPath(String path);

        boolean checkPaths(String[] pathArray);

        String[] resolvePaths(String parentPath, String filename);

        boolean isAccessible(String path);
    }
}
