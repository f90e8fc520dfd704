package app.core;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a link (any scheme the file provider reads: http, https, ftp, ftps, sftp) into the
 * download folder in the background, and tells the user where it went or why it failed.
 */
public class DownloadStarter {

    /**
     * An empty name takes the link's last part. mimeType is not used here.
     */
    public static void startDownload(Activity activity, String url, String mimeType, String name) {
        BackgroundTask.execute(() -> {
            String message;
            try {
                File file = download(url, name);
                message = activity.getString(R.string.download_saved, file.getPath());
            } catch (Exception e) {
                message = activity.getString(R.string.download_failed, String.valueOf(e.getMessage()));
            }
            String text = message;
            BackgroundTask.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
        });
    }

    static File download(String url, String name) throws Exception {
        if (SizeParser.isEmpty(name)) {
            name = Uri.parse(url).getLastPathSegment();
            if (name != null) {
                name = new File(name).getName();
                if (name.equals(".") || name.equals("..")) {
                    name = null;
                }
            }
        }
        if (SizeParser.isEmpty(name)) {
            name = "download";
        }
        File file = new File(ServerStore.getInstance().getDownloadPath(), name);
        try (InputStream in = FileProvider.getInstance().openInputStream(url);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
