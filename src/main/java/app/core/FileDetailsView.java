package app.core;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.pelsarel.files.manager.R;

import java.util.Date;
import java.util.List;

/**
 * The properties of a file or folder: name, path, size, the files and folders it holds, and the
 * modified date. A folder's size and counts are added up over its whole tree on a background task.
 */
public class FileDetailsView {
    private final Activity activity;
    private final FileItem file;
    private View contentView;
    private View.OnClickListener closeListener;

    public FileDetailsView(Activity activity, FileItem file) {
        this.activity = activity;
        this.file = file;
    }

    public void initViews() {
        contentView = activity.getLayoutInflater().inflate(R.layout.file_details, null);
        setText(R.id.details_name, file.getName());
        setText(R.id.details_path, file.getPath());
        setText(R.id.details_date, DateFormat.getDateFormat(activity).format(new Date(file.lastModified()))
                + " " + DateFormat.getTimeFormat(activity).format(new Date(file.lastModified())));
        if (file.getFileKind() != null && file.getFileKind().isDirectory()) {
            BackgroundTask.execute(() -> {
                long[] totals = new long[3]; // size, files, folders
                addUp(file.getPath(), totals);
                activity.runOnUiThread(() -> {
                    setText(R.id.details_size, FileNames.formatSize(totals[0]));
                    setText(R.id.details_count, activity.getString(R.string.details_count, totals[1], totals[2]));
                });
            });
        } else {
            setText(R.id.details_size, FileNames.formatSize(file.length()));
        }
        contentView.findViewById(R.id.details_close).setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClick(v);
            } else {
                activity.finish();
            }
        });
    }

    private static void addUp(String path, long[] totals) {
        List<FileItem> children;
        try {
            children = FileProvider.getInstance().listFiles(path);
        } catch (Exception e) {
            return;
        }
        if (children == null) {
            return;
        }
        for (FileItem child : children) {
            if (child.getFileKind() != null && child.getFileKind().isDirectory()) {
                totals[2]++;
                addUp(child.getPath(), totals);
            } else {
                totals[1]++;
                totals[0] += child.length();
            }
        }
    }

    private void setText(int id, CharSequence text) {
        ((TextView) contentView.findViewById(id)).setText(text);
    }

    public View getContentView() {
        return contentView;
    }

    /** Null closes the screen. */
    public void setOnCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }
}
