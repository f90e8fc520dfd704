package app.core;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.io.File;

/**
 * The progress of one archive task on its list row. ProgressReporter fills in the fields and sends
 * 5 (a file starts), 4 (progress) and 6 (completed); MSG_FAILED ends a task that failed. The views
 * are bound and re-bound as rows are recycled, so each message updates whichever are bound.
 */
public class ProgressSession extends ProgressHandler {
    public static final int MSG_FAILED = 7;
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    private final Context context;
    private final Runnable onFinished;
    private final String title;
    private final boolean showPercent;
    private String path;
    private String displayPath;
    private int state = STATE_IDLE;

    private TextView titleView;
    private ImageView iconView;
    private TextView pathView;
    private TextView sizeView;
    private TextView statusView;
    private ProgressBar progressView;

    public ProgressSession(Context context, Runnable onFinished, String title, boolean showPercent) {
        this.context = context;
        this.onFinished = onFinished;
        this.title = title;
        this.showPercent = showPercent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    /** The row's state: STATE_RUNNING (1) while the task runs. */
    public int getPercent() {
        return state;
    }

    public void setTitleView(TextView view) { titleView = view; show(); }
    public void setIconView(ImageView view) { iconView = view; show(); }
    public void setPathView(TextView view) { pathView = view; show(); }
    public void setSizeView(TextView view) { sizeView = view; show(); }
    public void setStatusView(TextView view) { statusView = view; show(); }
    public void setProgressView(ProgressBar view) { progressView = view; show(); }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
            case 4:
                state = STATE_RUNNING;
                break;
            case 6:
                state = STATE_DONE;
                percent = 100;
                break;
            case MSG_FAILED:
                state = STATE_FAILED;
                break;
            default:
                return;
        }
        show();
        if (state >= STATE_DONE && onFinished != null) {
            onFinished.run();
        }
    }

    private void show() {
        boolean running = state == STATE_RUNNING;
        if (progressView != null) {
            progressView.setVisibility(running ? View.VISIBLE : View.GONE);
            progressView.setMax(100);
            progressView.setProgress(percent);
        }
        if (titleView != null) {
            int text = state == STATE_DONE ? R.string.archive_compressed
                    : state == STATE_FAILED ? R.string.archive_compress_failed : R.string.archive_compressing;
            titleView.setText(state == STATE_IDLE && !title.isEmpty() ? title : context.getString(text));
        }
        if (pathView != null) {
            pathView.setText(running && fileName != null ? fileName : displayPath);
        }
        if (sizeView != null) {
            sizeView.setText(FileNames.formatSize(running ? bytes : new File(path == null ? "" : path).length()));
        }
        if (statusView != null) {
            statusView.setVisibility(showPercent && running ? View.VISIBLE : View.GONE);
            statusView.setText(percent + "%");
        }
    }
}
