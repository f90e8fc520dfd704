package app.core;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.pelsarel.compress.model.FPCompressFile;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.IOException;

/**
 * Opening an entry of the archive shown in ArchiveBrowser: while shown, the entry is extracted to
 * the archive's temporary folder, then the browser's handler gets message 1 with the extracted
 * file's path. A failure (a wrong password) is told, and the next open asks for the password
 * again (needsPassword).
 */
public class ExtractDialog extends AlertDialog {
    private final Activity activity;
    private final Handler handler;
    private final Archive archive;
    private String password;
    private String entryPath;
    private FPCompressFile entry;
    private boolean needsPassword;

    public ExtractDialog(ArchiveBrowser browser, Activity activity, Handler handler, Archive archive, String password) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
        this.archive = archive;
        this.password = password;
        setMessage(activity.getString(R.string.extract_opening));
    }

    public void setEntryPath(String entryPath) {
        this.entryPath = entryPath;
    }

    public void setEntry(FPCompressFile entry) {
        this.entry = entry;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** True once an extraction failed, so that the password is asked again. */
    public boolean needsPassword() {
        return needsPassword;
    }

    @Override
    public void show() {
        super.show();
        final FPCompressFile target = entry;
        final String folder = StoragePaths.TEMP_DIR + "/"
                + PathUtils4.getCacheName(PathUtils4.getFileName(archive.getFilePath()));
        new Thread(() -> {
            try {
                new File(folder).mkdirs();
                if (password != null) {
                    archive.setPassword(password);
                }
                File file = archive.extractToFile(target, ExtractTask.callback(folder, password));
                if (file == null) {
                    throw new IOException(activity.getString(R.string.extract_failed));
                }
                needsPassword = false;
                handler.sendMessage(handler.obtainMessage(1, file.getAbsolutePath()));
            } catch (IOException e) {
                needsPassword = true;
                activity.runOnUiThread(() -> {
                    dismiss();
                    ToastUtils.show(activity, activity.getString(R.string.extract_failed) + ": " + e.getMessage(), Toast.LENGTH_SHORT);
                });
            }
        }).start();
    }
}
