package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.filecontrolmanager.module.activity.FMSelectInternalActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands files to other apps, and copies or moves them into a folder.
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
     * Copies (or moves, when copy is false) the files into the folder on a worker thread; a name
     * taken there asks the user when confirm is set. The listener hears status 4 at the end.
     */
    public static void transferFiles(Activity activity, List<FileItem> files, FileItem folder, boolean copy, boolean confirm, TaskListener listener) {
        final AppController task = new FileTaskImpl(FileProvider.getInstance(activity), files, folder.getPath(), !copy, confirm);
        task.setDispatcher(new TaskDispatcher(activity));
        BackgroundTask.execute(() -> {
            task.start(false);
            activity.runOnUiThread(() -> {
                if (task.getResult().code != 0) {
                    ToastUtils.show(R.string.a4k);
                }
                if (listener != null) {
                    listener.onTaskChanged(task, 0, 4);
                }
            });
        });
    }

    /** Shares a content URI another app handed in. */
    public static void shareUri(Activity activity, Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        share(activity, uri, type == null ? "*/*" : type);
    }

    /** Shares a local file through the app's own content URI. */
    public static void sharePath(Activity activity, String path) {
        share(activity, OpenFileProvider.getFileUri(new File(path)), DefaultExtensions.getMimeType(path));
    }

    private static void share(Activity activity, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getText(R.string.bf)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.yz);
        }
    }

    /**
     * Shares one file with another app (ACTION_SEND) through a content Uri of OpenFileProvider.
     */
    public static void applyToFile(Activity activity, String path) {
        sharePath(activity, path);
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
