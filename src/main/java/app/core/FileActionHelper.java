package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.files.manager.R;

import java.io.File;

/**
 * Hands files to other apps.
 */
public final class FileActionHelper {
    private FileActionHelper() {
    }

    /**
     * Opens the file in the app that views its type, through a content Uri of OpenFileProvider
     * that the viewer may read.
     */
    public static void open(Activity activity, String path) {
        if (path == null) {
            return;
        }
        Uri uri = OpenFileProvider.getFileUri(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, DefaultExtensions.getMimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.om);
        }
    }
}
