package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.pelsarel.filecontrolmanager.OpenFileProvider;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.Locale;

/**
 * Hands a file to the app that views its type.
 */
public final class FileIntents {

    private FileIntents() {
    }

    /** A local file, through the app's own content URI. */
    public static void openFile(Activity activity, String path, String identifier) {
        Uri uri = OpenFileProvider.toContentUri(new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileNames.extension(path).toLowerCase(Locale.ROOT));
        view(activity, uri, type == null ? "*/*" : type);
    }

    /** A file another app shared, through its own URI. */
    public static void openUriFile(Activity activity, String path, String identifier, UriFile file) {
        view(activity, file.getURI(), file.getMimeType());
    }

    /** The data of the intent that came in, as it came. */
    public static void openIntent(Activity activity, Intent intent, String path) {
        view(activity, intent.getData(), intent.getType());
    }

    private static void view(Activity activity, Uri uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.yz);
        }
    }
}
