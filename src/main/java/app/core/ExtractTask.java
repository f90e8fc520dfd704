package app.core;

import android.app.Activity;
import android.widget.Toast;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Extracts entries of an archive (their paths inside it, "/docs/a.txt") into a folder, off the UI
 * thread; the caller has already chosen the folder for its extract mode. The callback is disabled while it runs and enabled once it ends; with extractNested, an
 * archive among the extracted files is extracted in turn, into a folder named after it. A toast
 * tells how it ended.
 */
public class ExtractTask extends Thread {
    private final Activity activity;
    private final String archivePath;
    private final String encoding;
    private final String outputPath;
    private final String password;
    private final List<String> paths;
    private final boolean showResult;
    private final Runnable onFinished;
    private final boolean extractNested;
    private Switchable callback;

    public ExtractTask(Activity activity, String archivePath, String encoding, String outputPath, String password,
                       List<String> paths, boolean hasFolder, boolean showResult, int mode, Runnable onFinished,
                       boolean extractNested) {
        this.activity = activity;
        this.archivePath = archivePath;
        this.encoding = encoding;
        this.outputPath = outputPath;
        this.password = password;
        this.paths = paths;
        this.showResult = showResult;
        this.onFinished = onFinished;
        this.extractNested = extractNested;
    }

    public void setCallback(Switchable callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void start() {
        if (callback != null) {
            callback.disable();
        }
        super.start();
    }

    @Override
    public void run() {
        String error = null;
        try {
            Archive archive = new ClosableArchive(archivePath, encoding == null ? "AUTO" : encoding);
            archive.setPassword(password);
            archive.reopenArchive();
            new File(outputPath).mkdirs();
            archive.extractFiles(paths, callback(outputPath, password));
            if (extractNested) {
                extractNestedArchives(new File(outputPath));
            }
        } catch (IOException e) {
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        final String message = error;
        activity.runOnUiThread(() -> {
            if (showResult) {
                ToastUtils.show(activity, message == null ? activity.getString(R.string.extract_done)
                        : activity.getString(R.string.extract_failed) + ": " + message, Toast.LENGTH_SHORT);
            }
            if (callback != null) {
                callback.enable();
            }
            if (onFinished != null) {
                onFinished.run();
            }
        });
    }

    private void extractNestedArchives(File folder) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                extractNestedArchives(file);
            } else if (Checksums.isSupportedArchive(file.getName())) {
                File target = new File(folder, FileNames.getBaseName(file.getPath()));
                target.mkdirs();
                new ClosableArchive(file.getPath(), "AUTO").extractAll(callback(target.getPath(), null));
            }
        }
    }

    static ExtractCallback2 callback(final String outputPath, final String password) {
        return new ExtractCallback2() {
            public String getOutputPath() { return outputPath; }
            public String getPassword() { return password; }
            public boolean isCancel() { return false; }
            public boolean shouldRename(String path) { return false; }
            public void updateTotal(String path, long total, int count) { }
            public void onEntryStart(String path, long size) { }
            public void setCompleted(long completed) { }
        };
    }
}
