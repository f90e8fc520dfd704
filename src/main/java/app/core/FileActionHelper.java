package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.filecontrolmanager.module.activity.FMSelectInternalActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

    /**
     * Shares one file with another app (ACTION_SEND) through a content Uri of OpenFileProvider.
     */
    public static void applyToFile(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(DefaultExtensions.getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, OpenFileProvider.getFileUri(new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares several files at once (ACTION_SEND_MULTIPLE).
     */
    public static void applyToFiles(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(OpenFileProvider.getFileUri(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
