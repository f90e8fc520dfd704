package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.filecontrolmanager.module.activity.FMSelectInternalActivity;

import java.io.File;

/**
 * Hands files to other apps.
 */
public final class FileActionHelper {
    private FileActionHelper() {
    }

    /**
     * Opens the file in an app that views its type, through a content Uri of OpenFileProvider that
     * the viewer may read; the chooser offers the apps and remembers the user's choice per type.
     */
    public static void open(Activity activity, String path) {
        if (path == null) {
            return;
        }
        Uri uri = OpenFileProvider.getFileUri(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, DefaultExtensions.getMimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        FMSelectInternalActivity.start(activity, path, intent);
    }
}
