package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Extracts a whole archive of the archive list (its ExtractOptions) off the UI thread and draws
 * its progress into the views of the archive's row, which are bound again as rows are recycled.
 * While it runs it is registered with ArchiveBrowser under the archive's path; once it ends the
 * extract state is recorded (ArchiveDatabase), the row gets its corner mark, and the listener
 * hears of it.
 */
public class RarExtractTask extends Thread {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    public interface TaskListener {
        void onStateChanged();
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExtractOptions options;
    private TaskListener listener;
    private volatile int status = STATUS_IDLE;
    private volatile boolean cancelled;
    private volatile long total;
    private volatile long completed;
    private String error;

    private ProgressBar progressView;
    private TextView pathView;
    private TextView sizeView;
    private TextView statusView;
    private ImageView iconView;
    private TextView titleView;

    public RarExtractTask(Activity activity) {
        this.activity = activity;
    }

    public void setOptions(ExtractOptions options) {
        this.options = options;
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void bindProgress(ProgressBar view) { progressView = view; show(); }
    public void bindPath(TextView view) { pathView = view; show(); }
    public void bindSize(TextView view) { sizeView = view; show(); }
    public void bindStatus(TextView view) { statusView = view; show(); }
    public void bindIcon(ImageView view) { iconView = view; show(); }
    public void bindTitle(TextView view) { titleView = view; show(); }

    @Override
    public synchronized void start() {
        status = STATUS_RUNNING;
        ArchiveBrowser.putRarTask(PathUtils4.normalizePath(options.archiveFile), this);
        show();
        super.start();
    }

    /** Stops the extraction at its next file. */
    public void cancel() {
        cancelled = true;
    }

    /** Lets go of the row's views; a running extraction is stopped. */
    public void dispose() {
        cancelled = true;
        progressView = null;
        pathView = null;
        sizeView = null;
        statusView = null;
        iconView = null;
        titleView = null;
    }

    @Override
    public void run() {
        try {
            new File(options.outputPath).mkdirs();
            Archive archive = new ClosableArchive(options.archiveFile, options.charset == null ? "AUTO" : options.charset);
            archive.setPassword(options.password);
            archive.extractAll(new ExtractCallback2() {
                public String getOutputPath() { return options.outputPath; }
                public String getPassword() {
                    if (options.password == null) options.password = askPassword();
                    return options.password;
                }
                public boolean isCancel() { return cancelled; }
                public boolean shouldRename(String path) { return false; }
                public void updateTotal(String path, long size, int count) { total = size; }
                public void onEntryStart(String path, long size) { }
                public void setCompleted(long value) {
                    completed = value;
                    handler.post(RarExtractTask.this::show);
                }
            });
            status = cancelled ? STATUS_FAILED : STATUS_DONE;
        } catch (IOException e) {
            error = e.getMessage();
            status = STATUS_FAILED;
        }
        handler.post(this::finish);
    }

    /**
     * Asked by the archive when it is encrypted and has no password: prompts on the UI thread and
     * waits for the answer. The prompt's cancel button cancels the extraction.
     */
    private String askPassword() {
        final String[] typed = new String[1];
        final CountDownLatch answered = new CountDownLatch(1);
        handler.post(() -> {
            PasswordDialog2 dialog = new PasswordDialog2(activity, false, false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.jx), (d, which) -> typed[0] = dialog.getPassword());
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.js), (d, which) -> cancelled = true);
            dialog.setOnDismiss(d -> answered.countDown());
            dialog.show();
        });
        try {
            answered.await();
        } catch (InterruptedException e) {
            cancelled = true;
        }
        return typed[0];
    }

    private void finish() {
        String path = PathUtils4.normalizePath(options.archiveFile);
        if (status == STATUS_DONE) {
            ArchiveDatabase.saveArchive(options.archiveFile, options.outputPath, true);
            CornerMarkCache.getInstance().put(path);
        } else if (error != null && !cancelled) {
            ToastUtils.show(activity, activity.getString(R.string.extract_failed) + ": " + error, android.widget.Toast.LENGTH_SHORT);
        }
        show();
        ArchiveBrowser.cancelRarTask(path);
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    private void show() {
        boolean running = status == STATUS_RUNNING;
        int percent = total > 0 ? (int) (completed * 100 / total) : 0;
        if (progressView != null) {
            progressView.setVisibility(running ? View.VISIBLE : View.GONE);
            progressView.setMax(100);
            progressView.setProgress(percent);
        }
        if (statusView != null) {
            statusView.setVisibility(running ? View.VISIBLE : View.GONE);
            statusView.setText(percent + "%");
        }
        if (sizeView != null && running) {
            sizeView.setText(FileNames.formatSize(completed) + "/" + FileNames.formatSize(total));
        }
        if (pathView != null && running && options != null) {
            pathView.setText(options.outputPath);
        }
        if (titleView != null && running) {
            titleView.setText(R.string.extract_cancel);
        }
    }
}
