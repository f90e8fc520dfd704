package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.Locale;

/**
 * Opens a file in the app the system picks for its type.
 */
public final class FileOpener {

    private FileOpener() {
    }

    public static void openFile(Activity activity, String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNames.extension(path).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(OpenFileProvider.getFileUri(new File(path)), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, R.string.no_app_for_file, Toast.LENGTH_SHORT);
        }
    }

    /** Opens an archive's entry from its extracted copy. */
    public static void openEntry(Activity activity, String path, ArchiveEntry entry) {
        try {
            openFile(activity, entry.extractToTemp().getPath());
        } catch (Exception e) {
            ToastUtils.show(activity, R.string.no_app_for_file, Toast.LENGTH_SHORT);
        }
    }
}
