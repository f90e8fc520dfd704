package app.core;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the editor: direct access, the backup copy of protected files, copying. */
public class FileUtils {
    /** True for a path that the app reads directly. */
    public static boolean isAccessiblePath(String path) {
        return path != null && new File(path).canRead();
    }

    /**
     * From Android 11 on, files under Android/data and Android/obb of another app are edited
     * through a copy in the backup folder.
     */
    public static boolean needsBackupCopy(String path) {
        return Build.VERSION.SDK_INT >= 30 && path != null
                && (path.contains("/Android/data/") || path.contains("/Android/obb/"));
    }

    /** The folder of the editor's backup copies, in the app's temporary folder. */
    public static File getBackupDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "backup");
        dir.mkdirs();
        return dir;
    }

    /** Copies src to dst; false when either side can't be read or written. */
    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The folder watchers (FileMonitor) see a change on disk by themselves; nothing else holds file state. */
    public static void notifyFileChanged(String path) {
    }
}
