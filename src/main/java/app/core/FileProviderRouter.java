/*
 * Dispatches file operations to a backend chosen from the path, with a native root client taking
 * over for paths outside the storage root. Most public methods first test isCustomRoot and
 * NativeRootClient.checkNative; when both hold the native client answers, otherwise getProvider
 * picks one of the lazily created static backends by SAF, redirect, ADB and external-storage
 * tests. Copies and moves then update the media store, on a background thread for folders. The
 * stream helpers open by path form and can seek to an offset, and canWrite probes a mount point by
 * writing a hidden file and caches the answer.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import com.pelsarel.filecontrolprovider.error.MediaStoreFileProviderException;
import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;
import app.core.StorageConstants.TaskResult;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileProviderRouter {
    /**
     * Backends are created on first need by getProvider or getProviderForCopy and then reused by
     * every later call, so each one is shared by all paths it serves.
     */
    private static SafFileProvider nativeProvider;
    private static PackageAwareFileProvider documentProvider;
    private static RedirectedFileProvider archiveProvider;
    private static AdbFileProvider shellProvider;
    private static LocalFileProvider localProvider;
    private static ExternalFileProvider externalProvider;
    /**
     * Write-probe answers from canWrite, keyed by mount point; the shown code only adds entries,
     * so the first answer for a mount point is kept for the life of the process.
     */
    private static Map<String, Boolean> existenceCache = new ConcurrentHashMap<>();

    public static List<FileItem> listChildren(String path, FileFilter2 fileFilter) {
        return listChildrenFiltered(path, fileFilter, null);
    }

    public static List<FileItem> listChildrenFiltered(String path, FileFilter2 fileFilter, TypeValueMap typeValueMap) {
        // Here checkNative gets the application instance, while the other methods pass null; a
        // native listing receives neither the filter nor the map.
        if (isCustomRoot(path) && NativeRootClient.checkNative(FMApplication.getInstance(), false)) {
            return NativeRootClient.listFiles(path);
        }
        // Paths the redirector does not claim but ADB can handle trigger an ADB check first; the
        // backend listing below runs after it returns.
        if (!PathRedirector.INSTANCE.matches(path) && PermissionPromptHelper.Companion.canHandleByAdb(path, false)) {
            new PermissionPromptHelper().runAdbCheck();
        }
        return getProvider(path).listFiles(path, fileFilter, typeValueMap);
    }

    public static boolean makeDirectories(String path) throws FileProviderException {
        // Native branch: an existing canonical path counts as success; otherwise one native create
        // is tried, and if that fails the parent is made first by recursion and the create is
        // retried. For /a/b/c where only /a exists: c fails, the call for /a/b fails its own try,
        // recurses to /a which exists, then creates /a/b and finally /a/b/c.
        if (isCustomRoot(path)) {
            if (NativeRootClient.checkNative(null, false)) {
                try {
                    File parentFile = new File(path);
                    if (exists(parentFile.getCanonicalPath())) {
                        return true;
                    }
                    // A FileProviderException from this first try is dropped so that the parent
                    // walk below still runs.
                    try {
                        if (NativeRootClient.runNativeCommand(path, true)) {
                            return true;
                        }
                    } catch (FileProviderException e) {}
                    File parentFile2 = parentFile.getCanonicalFile().getParentFile();
                    // A null parent, as for the filesystem root, ends the walk with false; an
                    // IOException from canonicalizing or an error from the retried create also
                    // yields false.
                    if (parentFile2 != null) {
                        if ((makeDirectories(parentFile2.getCanonicalPath()) || exists(parentFile2.getCanonicalPath())) && NativeRootClient.runNativeCommand(path, true)) {
                            return true;
                        }
                    }
                    return false;
                } catch (IOException | FileProviderException e2) {
                    e2.printStackTrace();
                    return false;
                }
            }
        }
        // Without a native route, or for paths under the storage root, the backend makes the
        // directories.
        return getProvider(path).makeDirectories(path);
    }

    public static boolean copyFile(String src, String dst) {
        return moveFile(src, dst, false);
    }

    public static boolean moveFile(final String src, final String dst, final boolean move) {
        // The native branch receives only the two paths and returns before any media-store update.
        if (isCustomRoot(src) && NativeRootClient.checkNative(null, false)) {
            return NativeRootClient.moveFile(src, dst);
        }
        boolean copyFile = getProviderForCopy(src, dst).copyFile(src, dst, move);
        // Media updates run only after a successful transfer from a media path to a non-SAF
        // destination, and are skipped while the current controller is a RecycleController,
        // BackupController or SyncController; the transfer result is returned either way.
        if (copyFile && PathUtils4.isMediaPath(src) && !StorageRoots.isSafPath(dst)) {
            AppController p = AppController.getCurrent();
            if (!(p instanceof RecycleController)) {
                if (p instanceof BackupController) {
                    return copyFile;
                }
                if (p instanceof SyncController) {
                    return copyFile;
                }
                // A folder destination is indexed on a new thread so the caller does not wait:
                // every file path under dst is gathered, a move also removes the old folder from
                // the media store, then the gathered paths are scanned; a media-store failure
                // starts MediaScanFallback instead.
                if (new File(dst).isDirectory()) {
                    new Thread() {
                        public void run() {
                            // The source gains a trailing slash before removeFolder, so
                            // /sdcard/DCIM becomes /sdcard/DCIM/ while a path already ending in a
                            // slash is kept.
                            String dir = src;
                            if (!dir.endsWith("/")) {
                                dir = dir + "/";
                            }
                            try {
                                // the media store calls throw this exception without declaring it
                                if (false) {
                                    throw (MediaStoreFileProviderException) null;
                                }
                                // Only the fourth list receives paths; collectFilePaths passes the
                                // other three along without adding to them.
                                ArrayList arrayList = new ArrayList();
                                ArrayList arrayList2 = new ArrayList();
                                ArrayList arrayList3 = new ArrayList();
                                ArrayList arrayList4 = new ArrayList();
                                FileProviderRouter.collectFiles(new File(dst), arrayList, arrayList2, arrayList3, arrayList4);
                                if (move) {
                                    MediaStoreHelper.removeFolder(dir);
                                }
                                MediaStoreHelper.scanFiles(arrayList4, null);
                            } catch (MediaStoreFileProviderException e) {
                                e.printStackTrace();
                                MediaScanFallback.start();
                            }
                        }
                    }.start();
                } else {
                    // A single file: a move drops the source's media entry and indexes the
                    // destination, while a copy only indexes the destination.
                    if (move) {
                        notifyPathsChanged(src, dst);
                    } else {
                        refreshMediaIndex(dst);
                    }
                }
            }
        }
        return copyFile;
    }

    private static void notifyPathsChanged(String src, String dst) {
        removeMediaEntry(src);
        refreshMediaIndex(dst);
    }

    static void collectFiles(File file, List list, List list2, List list3, List list4) {
        collectFilePaths(file, list, list2, list3, list4);
    }

    public static void refreshMediaIndex(String path) {
        // Non-media paths are ignored; a failed scan is logged and the fallback scan is started
        // instead of throwing.
        if (PathUtils4.isMediaPath(path)) {
            try {
                // the media store call throws this exception without declaring it
                if (false) {
                    throw (MediaStoreFileProviderException) null;
                }
                MediaStoreHelper.scanFile(path);
            } catch (MediaStoreFileProviderException e) {
                e.printStackTrace();
                MediaScanFallback.start();
            }
        }
    }

    public static void setModified(String path, FileItem fileItem, boolean recursive) {
        // Outside the native route only the modification time is copied from fileItem and the
        // recursive flag has no effect; the native client applies the attributes itself.
        if (!isCustomRoot(path) || !NativeRootClient.checkNative(null, false)) {
            new File(path).setLastModified(fileItem.lastModified());
        } else {
            NativeRootClient.applyAttributes(path, fileItem, recursive);
        }
    }

    private static void collectFilePaths(File file, List<String> list, List<String> list2, List<String> list3, List<String> list4) {
        // The stop flag is checked at every visited entry, so a stop during the walk leaves the
        // list holding only the paths found so far.
        if (MediaStoreHelper.isStopped()) {
            return;
        }
        if (file.isDirectory()) {
            // A directory that cannot be read yields null from listFiles and is skipped; an empty
            // directory adds nothing, as only non-directories are recorded, by absolute path.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    collectFilePaths(file2, list, list2, list3, list4);
                }
            }
            return;
        }
        list4.add(file.getAbsolutePath());
    }

    public static boolean createFile(String path, boolean directory) throws NativeFileProviderException {
        // createFile always asks the backend to scan the new item.
        return create(path, directory, true);
    }

    /**
     * Non-native paths return the provider's create result.
     */
    public static boolean create(String path, boolean directory, boolean scan) throws NativeFileProviderException {
        // The native branch creates from the directory flag alone; scan reaches only the backend.
        if (isCustomRoot(path) && NativeRootClient.checkNative(null, false)) {
            return NativeRootClient.runNativeCommand(path, directory);
        }
        return getProvider(path).create(path, directory, scan);
    }

    public static boolean deleteItem(Context context, String path) throws NativeFileProviderException {
        // Deletion goes native on isAccessiblePath rather than isCustomRoot, so its native test
        // differs from the other operations.
        if (!PathUtils4.isAccessiblePath(path) && NativeRootClient.checkNative(context, false)) {
            return NativeRootClient.removeFile(path);
        }
        if (path.startsWith("file:///")) {
            return new File(URI.create(path)).delete();
        }
        return getProvider(path).delete(context, path);
    }

    public static void removeMediaEntry(String path) {
        if (PathUtils4.isScannablePath(path)) {
            MediaStoreHelper.removeEntry(path);
        }
    }

    public static boolean exists(String path) {
        if (isCustomRoot(path) && NativeRootClient.checkNative(null, false)) {
            return NativeRootClient.exists(path);
        }
        return getProvider(path).exists(path);
    }

    public static FileMetadata2 getFileInfo(String path) {
        // Unlike getFileDetails, this always asks the backend and never the native client.
        return getProvider(path).getDetails(path);
    }

    public static InputStream openInputStream(Context context, String path) throws FileProviderException {
        return openInputStreamImpl(context, path, false);
    }

    public static InputStream openInputStreamAt(Context context, String path, long offset) throws FileProviderException {
        InputStream stream = openInputStream(context, path);
        if (offset == 0L) {
            return stream;
        }
        AppController controller = AppController.getCurrent();
        try {
            // Seeking moves the raw descriptor with SEEK_SET, so reading starts at the absolute
            // offset, e.g. 4096 skips the first 4096 bytes; any other stream type is returned
            // without seeking and reads from its start.
            if (stream instanceof ParcelReadStream) {
                Os.lseek(((ParcelReadStream) stream).getFD(), offset, OsConstants.SEEK_SET);
                return stream;
            }
            if (stream instanceof ParcelFileDescriptor.AutoCloseInputStream) {
                Os.lseek(((ParcelFileDescriptor.AutoCloseInputStream) stream).getFD(), offset, OsConstants.SEEK_SET);
                return stream;
            }
            if (stream instanceof FileInputStream) {
                Os.lseek(((FileInputStream) stream).getFD(), offset, OsConstants.SEEK_SET);
            }
            return stream;
        } catch (Exception e) {
            // An ErrnoException of EINVAL, ENXIO or EOVERFLOW is reported as code 10 with "offset
            // > filesize", any other errno as code 2 with the path; then every failure is also
            // reported as code 10 with the exception text, so errno failures produce two reports.
            // Nothing is reported without a controller, and the stream is closed and null returned
            // instead of throwing.
            if (e instanceof ErrnoException) {
                int errno = ((ErrnoException) e).errno;
                if (errno != OsConstants.EINVAL && errno != OsConstants.ENXIO && errno != OsConstants.EOVERFLOW) {
                    if (controller != null) {
                        controller.onError(2, new TaskResult.ErrorInfo(path, null));
                    }
                } else if (controller != null) {
                    controller.onError(10, new TaskResult.ErrorInfo("offset > filesize", null));
                }
            }
            if (controller != null) {
                controller.onError(10, new TaskResult.ErrorInfo(e.toString(), e));
            }
            FileNames.close(stream);
            return null;
        }
    }

    public static InputStream openInputStreamImpl(Context context, String path, boolean skipNative) throws FileProviderException {
        // Checks run in a fixed order: native, redirect, ADB, SAF, file:, content:, then a plain
        // path; SAF paths are turned into a URI string before the content resolver sees them, and
        // are tested before the generic content: case.
        try {
            if (!skipNative && isCustomRoot(path) && NativeRootClient.checkNative(context, false)) {
                return NativeRootClient.openReadStream(path);
            }
            if (PathRedirector.INSTANCE.matches(path)) {
                return PathRedirector.openInput(path, 0L);
            }
            if (PathUtils4.isAdbPath(path)) {
                return AdbShellHelper.INSTANCE.openInput(path, 0L);
            }

            if (StorageRoots.isSafPath(path)) {
                Uri uri = Uri.parse(StorageRoots.toUriString(path));
                return context.getContentResolver().openInputStream(uri);
            }
            if (path.startsWith("file://")) {
                return new FileInputStream(new File(new URI(path)));
            }
            if (path.startsWith("content://")) {
                return context.getContentResolver().openInputStream(Uri.parse(path));
            }
            // A plain path that cannot be opened is tried once more at its redirected form; if
            // that also fails the error is wrapped below.
            try {
                return new FileInputStream(path);
            } catch (FileNotFoundException e) {
                return new FileInputStream(PathRedirector.INSTANCE.redirect(path));
            }
        } catch (Exception e2) {
            // Every failure becomes a FileProviderException carrying the original message without
            // the cause.
            throw new FileProviderException(e2.getMessage());
        }
    }

    public static long getFileSize(String path) {
        // From the native client a directory reports -1 and a file its size; a null result falls
        // through to the backend's length.
        if (isCustomRoot(path) && NativeRootClient.checkNative(null, false)) {
            FileMetadata2 fileInfo = NativeRootClient.getFileInfo(path);
            if (fileInfo != null) {
                if (fileInfo.isDirectory) {
                    return -1;
                } else {
                    return fileInfo.size;
                }
            }
        }
        return getProvider(path).getLength(path);
    }

    public static FileEntry2 getItem(String path) {
        return getProvider(path).getItem(path);
    }

    public static OutputStream openOutputStream(String path) {
        return openOutputStreamForWrite(path, false);
    }

    public static OutputStream openOutputStreamAt(String path, long offset) throws FileProviderException {
        OutputStream stream = null;
        try {
            // Opened in append mode with fallback, then repositioned; exceptions thrown unchecked
            // by openOutputStreamImpl are caught below as well.
            stream = openOutputStreamImpl(path, false, true, true);
            // Each known stream type is moved to the absolute offset in its own way; an unknown
            // type is returned as opened.
            if (stream instanceof SeekableOutputStream) {
                ((SeekableOutputStream) stream).seek(offset);
                return stream;
            }
            if (stream instanceof FsyncOutputStream) {
                ((FsyncOutputStream) stream).seek(offset);
                return stream;
            }
            if (stream instanceof ParcelFileDescriptor.AutoCloseOutputStream) {
                Os.lseek(((ParcelFileDescriptor.AutoCloseOutputStream) stream).getFD(), offset, OsConstants.SEEK_SET);
                return stream;
            }
            if (stream instanceof FileOutputStream) {
                FileDescriptor fd = ((FileOutputStream) stream).getFD();
                if (Build.VERSION.SDK_INT >= 30) {
                    // the stream was opened for appending; clear the flag so the seek takes effect
                    int flags = Os.fcntlInt(fd, OsConstants.F_GETFL, 0) & ~OsConstants.O_APPEND;
                    Os.fcntlInt(fd, OsConstants.F_SETFL, flags);
                } else {
                    // Below API 30 the file is reopened from path without O_APPEND; O_CREAT
                    // creates it if missing, mode 0770 before umask.
                    stream.close();
                    fd = Os.open(path.startsWith("file://") ? new File(new URI(path)).getPath() : path,
                            OsConstants.O_WRONLY | OsConstants.O_CREAT, OsConstants.S_IRWXU | OsConstants.S_IRWXG);
                    stream = new FileOutputStream(fd);
                }
                // SEEK_SET positions from the file start, so offset 4096 makes the next write land
                // at byte 4096.
                Os.lseek(fd, offset, OsConstants.SEEK_SET);
            }
            return stream;
        } catch (Exception e) {
            // On any failure the stream is closed and the error is rethrown with its cause
            // attached.
            FileNames.close(stream);
            throw new FileProviderException(e);
        }
    }

    public static OutputStream openOutputStreamForWrite(String path, boolean skipNative) {
        return openOutputStreamImpl(path, skipNative, true, false);
    }

    public static OutputStream openOutputStreamSafe(String path, boolean skipNative, boolean allowFallback) {
        // canWrite calls this with allowFallback false, so its probe tests only a direct open.
        return openOutputStreamImpl(path, skipNative, allowFallback, false);
    }

    /**
     * skipNative skips the native branch. A null native stream throws into the catch below, so it
     * can still reach the fallback. Anything thrown leaves unchecked through sneakyThrow.
     */
    public static OutputStream openOutputStreamImpl(String path, boolean skipNative, boolean allowFallback, boolean append) {
        try {
            OutputStream stream;
            try {
                // Tried in order: native, redirect, ADB, file: URI, then a plain path retried once
                // at its redirected form.
                if (!skipNative && isCustomRoot(path) && NativeRootClient.checkNative(null, false)) {
                    stream = NativeRootClient.openWriteStream(path);
                    if (stream == null) {
                        throw new FileProviderException("Permission denied");
                    }
                } else if (PathRedirector.INSTANCE.matches(path)) {
                    stream = PathRedirector.openOutput(path, 0L);
                } else if (PathUtils4.isAdbPath(path)) {
                    stream = AdbShellHelper.INSTANCE.openOutput(path);
                } else if (path.startsWith("file://")) {
                    File file = new File(new URI(path));
                    stream = new FileOutputStream(file, append);
                } else {
                    try {
                        stream = new FileOutputStream(path, append);
                    } catch (FileNotFoundException e) {
                        stream = new FileOutputStream(PathRedirector.INSTANCE.redirect(path), append);
                    }
                }
            } catch (Exception e) {
                // Parsed as !allowFallback || (!external && !SAF): the fallback needs allowFallback
                // and an external-storage or SAF path.
                if (!allowFallback || !PathUtils4.isExternalStoragePath(path) && !StorageRoots.isSafPath(path)) {
                    throw new FileProviderException(e.getMessage());
                }
                // The storage policy opens the stream; when it succeeds under a TaskOptions
                // controller the path is recorded in openedPaths.
                stream = StoragePolicy.openOutput(path, append);
                if (stream != null && AppController.getCurrent() instanceof TaskOptions) {
                    ((TaskOptions) AppController.getCurrent()).openedPaths.add(path);
                }
                // If the policy also gives null, a started native daemon gets one more try whose
                // result is returned as is; otherwise error 17 goes to the controller, if any, and
                // null is returned.
                if (stream == null) {
                    if (NativeRootClient.startDaemon(true)) {
                        return NativeRootClient.openWriteStream(path);
                    }
                    AppController p = AppController.getCurrent();
                    if (p != null) {
                        p.onError(17, null);
                    }
                }
            }
            return stream;
        } catch (Throwable thrown) {
            // openOutputStreamAt and canWrite catch these as FileProviderException even though no
            // throws clause declares it.
            throw sneakyThrow(thrown);
        }
    }

    private static FileSystem getProvider(String path) {
        // SAF paths split four ways: redirected, ADB, tree URIs or any path below API 33 to
        // SafFileProvider, and the rest to PackageAwareFileProvider; other paths go local or
        // external by the external-storage test. Redirect and ADB are tested only inside the SAF
        // branch here.
        if (StorageRoots.isSafPath(path)) {
            if (PathRedirector.INSTANCE.matches(path)) {
                if (archiveProvider == null) {
                    archiveProvider = new RedirectedFileProvider();
                }
                return archiveProvider;
            } else if (PathUtils4.isAdbPath(path)) {
                if (shellProvider == null) {
                    shellProvider = new AdbFileProvider();
                }
                return shellProvider;
            } else if (Build.VERSION.SDK_INT < 33 || StorageRoots.isTreeUri(path)) {
                if (nativeProvider == null) {
                    nativeProvider = new SafFileProvider();
                }
                return nativeProvider;
            } else {
                if (documentProvider == null) {
                    documentProvider = new PackageAwareFileProvider();
                }
                return documentProvider;
            }
        } else if (!PathUtils4.isExternalStoragePath(path)) {
            if (localProvider == null) {
                localProvider = new LocalFileProvider();
            }
            return localProvider;
        } else if (externalProvider == null) {
            externalProvider = new ExternalFileProvider();
            return externalProvider;
        } else {
            return externalProvider;
        }
    }

    private static FileSystem getProviderForCopy(String src, String dst) {
        // Either path decides: a redirected src or dst picks the redirect backend before ADB is
        // considered, and any SAF path picks SafFileProvider whatever the API level. For example
        // /sdcard/a copied to a SAF destination uses SafFileProvider.
        if (PathRedirector.INSTANCE.matches(src) || PathRedirector.INSTANCE.matches(dst)) {
            if (archiveProvider == null) {
                archiveProvider = new RedirectedFileProvider();
            }
            return archiveProvider;
        } else if (PathUtils4.isAdbPath(src) || PathUtils4.isAdbPath(dst)) {
            if (shellProvider == null) {
                shellProvider = new AdbFileProvider();
            }
            return shellProvider;
        } else if (!StorageRoots.isSafPath(src) && !StorageRoots.isSafPath(dst)) {
            // With neither path SAF, local or external is chosen from src alone.
            if (!PathUtils4.isExternalStoragePath(src)) {
                if (localProvider == null) {
                    localProvider = new LocalFileProvider();
                }
                return localProvider;
            } else if (externalProvider == null) {
                externalProvider = new ExternalFileProvider();
                return externalProvider;
            } else {
                return externalProvider;
            }
        } else {
            if (nativeProvider == null) {
                nativeProvider = new SafFileProvider();
            }
            return nativeProvider;
        }
    }

    public static FileMetadata2 getFileDetails(String path) {
        if (isCustomRoot(path) && NativeRootClient.checkNative(null, false)) {
            FileMetadata2 fileInfo = NativeRootClient.getFileInfo(path);
            if (fileInfo != null) {
                // Native details get a type name and a hidden flag from a leading dot, so .nomedia
                // is hidden and notes.txt is not.
                if (fileInfo.isDirectory) {
                    fileInfo.typeName = "Folder";
                } else {
                    fileInfo.typeName = "File";
                }
                if (fileInfo.name.startsWith(".")) {
                    fileInfo.isHidden = true;
                } else {
                    fileInfo.isHidden = false;
                }
                return fileInfo;
            }
        }
        return getProvider(path).getFile(path);
    }

    public static boolean isDirectory(String path) {
        if (isCustomRoot(path) && NativeRootClient.checkNative(null, false)) {
            FileMetadata2 fileInfo = NativeRootClient.getFileInfo(path);
            if (fileInfo != null) {
                return fileInfo.isDirectory;
            }
        }
        return getProvider(path).isDirectory(path);
    }

    private static boolean isCustomRoot(String path) {
        // Media paths outside SAF never take the native route; other paths do when the storage
        // root is unknown or the path does not start with it, e.g. with root /storage/emulated/0
        // the path /data/local/tmp counts and /storage/emulated/0/Download does not.
        String storageRoot = PathUtils4.getStorageRoot();
        if (PathUtils4.isMediaPath(path) && !StorageRoots.isSafPath(path)) {
            return false;
        }
        return storageRoot == null || !path.startsWith(storageRoot);
    }

    public static boolean canWrite(String path) {
        String mountPoint;
        String probe;
        boolean writable;
        try {
            // the stream helpers throw this exception without declaring it
            if (false) {
                throw (FileProviderException) null;
            }
            // SAF paths and paths without a mount point report false and internal storage reports
            // true, all without probing or caching.
            if (StorageRoots.isSafPath(path)) {
                return false;
            }
            mountPoint = PathUtils4.getMountPoint(path);
            if (mountPoint == null) {
                return false;
            }
            if (mountPoint.equals(InternalStorage.getPath())) {
                return true;
            }
            if (existenceCache.containsKey(mountPoint)) {
                return existenceCache.get(mountPoint).booleanValue();
            }
            // The probe is a hidden file named by the current millisecond at the mount point, e.g.
            // /mnt/usb/.<millis>; a non-null stream means writable.
            probe = mountPoint + "/." + System.currentTimeMillis();
            OutputStream openOutputStreamSafe = openOutputStreamSafe(probe, false, false);
            writable = openOutputStreamSafe != null;
            if (openOutputStreamSafe != null) {
                try {
                    openOutputStreamSafe.close();
                } catch (Exception e) {}
            }
        } catch (FileProviderException e) {
            // An exception from the open ends here with false and nothing cached, so the next call
            // probes again.
            return false;
        }
        try {
            if (false) {
                throw (FileProviderException) null;
            }
            // The answer is cached before the probe file, if it was created, is removed.
            existenceCache.put(mountPoint, Boolean.valueOf(writable));
            if (new File(probe).exists()) {
                new File(probe).delete();
            }
            return writable;
        } catch (FileProviderException e) {}
        return false;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the erased cast rethrows the
        // original object unchanged; the method never returns, and the throw in front of each call
        // lets the compiler see that path end.
        throw (T) thrown;
    }
}
