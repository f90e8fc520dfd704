/*
 * Installs into FileAccess a callbacks object that connects it to this app's storage services.
 * Streams come from FileProvider or FileProviderRouter, native copies come from NativeRootClient,
 * and path and URI questions go to PathUtils4, StoragePolicy and StorageRoots. Temporary and
 * backup folders are placed under AppPaths.dataDir. Two callbacks, getDocumentUri and
 * openOutputStream(Activity, String), run their work as an AppController task on a TaskDispatcher
 * and read the outcome right after start(false).
 */
package app.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;

import java.io.InputStream;
import java.io.OutputStream;

public class FileProviderHelper {
    public static void init(Context context) {
        // The builder sets the context, enables access and attaches a new callbacks object.
        FileAccess.init(new FileAccess.Builder().setContext(context).setEnabled(true).setCallbacks(new FileProviderCallbacks()));
    }

    private static class FileProviderCallbacks implements FileAccess.Callbacks {
        /**
         * Receives the stream opened inside the task of openOutputStream(Activity, String), so the
         * method can return it once the task has run.
         */
        OutputStream outputStream;

        @Override // FileAccess.Callbacks
        public boolean copyFile(String src, String dest) {
            try {
                // A native failure is printed and reported as false.
                return NativeRootClient.copyFile(src, dest);
            } catch (NativeFileProviderException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override // FileAccess.Callbacks
        public InputStream openInputStream(String path) {
            try {
                // A provider error becomes a null stream.
                return FileProvider.getInstance(FMApplication.getInstance()).openInputStream(path);
            } catch (FileProviderException e) {
                return null;
            }
        }

        @Override // FileAccess.Callbacks
        public OutputStream openOutputStream(String path, long offset) {
            try {
                // A provider error becomes a null stream; offset is passed on unchanged.
                return FileProvider.getInstance(FMApplication.getInstance()).openOutputStream(path, offset);
            } catch (FileProviderException e) {
                return null;
            }
        }

        @Override // FileAccess.Callbacks
        @SuppressLint("NewApi")
        public Uri getDocumentUri(final String path) {
            // The lookup runs as a task whose success means a URI exists.
            AppController ac = new AppController() {
                @Override // AppController
                public boolean runTask() {
                    return StoragePolicy.getDocumentUri(path) != null;
                }
            };
            ac.setDispatcher(new TaskDispatcher(FMApplication.getInstance()));
            ac.start(false);
            // When the result code is 0, the URI is looked up a second time and returned; any
            // other code returns null.
            if (ac.getResult().code == 0) {
                return StoragePolicy.getDocumentUri(path);
            }
            return null;
        }

        @Override // FileAccess.Callbacks
        public String getPathFromTreeUri(Uri rootUri) {
            String path = PathUtils4.getPathFromUri(rootUri);
            // A protected path yields null instead of the path.
            if (PathUtils4.isProtectedPath(path)) {
                return null;
            }
            return path;
        }

        @Override // FileAccess.Callbacks
        public String getTempDir() {
            // Temporary and backup folders both sit under AppPaths.dataDir.
            return AppPaths.dataDir + "/tmp";
        }

        @Override // FileAccess.Callbacks
        public String getBackupDir() {
            return AppPaths.dataDir + "/backup";
        }

        @Override // FileAccess.Callbacks
        public String getFileName(String filePath) {
            return PathUtils4.getFileName(filePath);
        }

        @Override // FileAccess.Callbacks
        public String getContentUriPrefix() {
            // A constant content-URI prefix, identical on every call.
            return "content://com.pelsarel.files.manager.files";
        }

        @Override // FileAccess.Callbacks
        public String getPathFromUri(Uri contentUri) {
            return PathUtils4.getPathFromUri(contentUri);
        }

        @Override // FileAccess.Callbacks
        public void postMessage(String message) {
            EventBus.getInstance().remove(message);
        }

        @Override // FileAccess.Callbacks
        public boolean isDocumentPath(String path) {
            return StorageRoots.isSafPath(path);
        }

        @Override // FileAccess.Callbacks
        public boolean isRootPath(String path) {
            return StorageRoots.isStorageRoot(path);
        }

        @Override // FileAccess.Callbacks
        public OutputStream openOutputStream(Activity activity, final String path) {
            AppController ac = new AppController() {
                @TargetApi(21)
                @Override // AppController
                public boolean runTask() {
                    try {
                        // A failure is rethrown unchecked from the task, and a success stores the
                        // stream in the shared field before super.runTask() supplies the task's
                        // result.
                        FileProviderCallbacks.this.outputStream = FileProviderRouter.openOutputStream(path);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    return super.runTask();
                }
            };
            // The dispatcher is tied to the activity passed in.
            ac.setDispatcher(new TaskDispatcher(activity));
            ac.start(false);
            return this.outputStream;
        }

        @Override // FileAccess.Callbacks
        public boolean needsDocumentAccess(String path) {
            // Only on API 30 and later, and only for protected paths; on API 29, for example, it
            // is always false.
            return Build.VERSION.SDK_INT >= 30 && PathUtils4.isProtectedPath(path);
        }

        @Override // FileAccess.Callbacks
        public boolean isLocalPath(String path) {
            return PathUtils4.isLocalPath(path);
        }

        @Override // FileAccess.Callbacks
        public boolean checkPaths(String[] pathArray) {
            return PathUtils4.checkPaths(pathArray);
        }

        @Override // FileAccess.Callbacks
        public String[] resolvePaths(String parentPath, String filename) {
            return PathUtils4.resolvePaths(parentPath, filename);
        }

        @Override // FileAccess.Callbacks
        public boolean isAccessible(String path) {
            return PathUtils4.isAccessiblePath(path);
        }
    }
}
