package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A dialog that browses the folders of the storage from a start path: a tap on a folder opens it,
 * the first row goes up. The chosen folder is the one shown (getAbsolutePath, getSelectedFolder);
 * made with multiSelect, a long tap (or a tap on a file) marks items instead (getSelectedItems).
 * Made with a title and a running task, it stands as the task's progress dialog and closes itself
 * when the task ends.
 */
public class FolderChooserDialog extends AlertDialog {
    /** Told of each folder the chooser shows. */
    public interface OnPathChangedListener {
        void onPathChanged(String path);
    }

    private final FileFilter2 filter;
    private final boolean multiSelect;
    private final List<FileItem> selected = new ArrayList<>();
    private final List<FileItem> entries = new ArrayList<>();
    private String currentPath;
    private boolean folderOnly;
    private int widthMode = -1;
    private int defaultButton;
    private OnPathChangedListener pathListener;
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    private AppController task;

    public FolderChooserDialog(Context context, String path, FileFilter2 filter, int widthMode) {
        this(context, path, filter, false);
        this.widthMode = widthMode;
    }

    public FolderChooserDialog(Context context, String path, FileFilter2 filter, boolean multiSelect) {
        super(context);
        this.filter = filter;
        this.multiSelect = multiSelect;
        this.currentPath = path;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(context);
        layout.addView(pathView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onItemClick(position, false));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            onItemClick(position, true);
            return true;
        });
        layout.addView(list);
        setView(layout);
    }

    /**
     * The progress dialog of a running task: shows the title and closes once the task has run.
     */
    public FolderChooserDialog(Context context, String title, AppController task) {
        super(context);
        this.filter = null;
        this.multiSelect = false;
        this.task = task;
        setTitle(title);
        setMessage(task.getDescription());
    }

    /** Whether files can be marked (multiSelect). */
    protected boolean canSelectFiles() {
        return true;
    }

    /** Whether folders can be marked (multiSelect). */
    protected boolean allowFolders() {
        return true;
    }

    public void setFolderOnly(boolean folderOnly) {
        this.folderOnly = folderOnly;
        if (isShowing()) {
            load();
        }
    }

    public void setCurrentPath(String path) {
        currentPath = path;
        if (isShowing()) {
            load();
        }
    }

    public void setWidthMode(int widthMode) {
        this.widthMode = widthMode;
    }

    public void setDefaultButton(int which) {
        defaultButton = which;
    }

    public void setOnPathChangedListener(OnPathChangedListener listener) {
        pathListener = listener;
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    public void enablePositiveButton() {
        setPositiveEnabled(true);
    }

    public void disablePositiveButton() {
        setPositiveEnabled(false);
    }

    private void setPositiveEnabled(boolean enabled) {
        if (getButton(BUTTON_POSITIVE) != null) {
            getButton(BUTTON_POSITIVE).setEnabled(enabled);
        }
    }

    /** The folder shown. */
    public String getAbsolutePath() {
        return currentPath;
    }

    public FileItem getSelectedFolder() {
        return FileProvider.getInstance().getFileObject(currentPath);
    }

    /** The items marked (multiSelect). */
    public List<FileItem> getSelectedItems() {
        return new ArrayList<>(selected);
    }

    public void show(boolean reload) {
        show();
        if (reload) {
            load();
        }
    }

    @Override
    public void show() {
        super.show();
        if (task != null) {
            waitForTask();
            return;
        }
        if (defaultButton != 0 && getButton(defaultButton) != null) {
            getButton(defaultButton).requestFocus();
        }
        load();
    }

    private void waitForTask() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (task.getResult().code != -1) {
                    dismiss();
                } else {
                    handler.postDelayed(this, 100);
                }
            }
        });
    }

    private boolean isFolder(FileItem item) {
        return item.getFileKind() != null && item.getFileKind().isDirectory();
    }

    private void onItemClick(int position, boolean longClick) {
        if (position == 0) {
            String parent = PathUtils4.getParentPath(currentPath);
            if (parent != null) {
                currentPath = parent;
                load();
            }
            return;
        }
        FileItem item = entries.get(position - 1);
        boolean folder = isFolder(item);
        if (multiSelect && (longClick || !folder) && (folder ? allowFolders() : canSelectFiles())) {
            if (!selected.remove(item)) {
                selected.add(item);
            }
            return;
        }
        if (folder) {
            currentPath = item.getPath();
            load();
        }
    }

    private void load() {
        entries.clear();
        List<FileItem> children;
        try {
            children = FileProvider.getInstance().listFiles(currentPath);
        } catch (Exception e) {
            children = Collections.emptyList();
        }
        for (FileItem child : children) {
            if ((filter == null || filter.accept(child)) && (!folderOnly || isFolder(child))) {
                entries.add(child);
            }
        }
        Collections.sort(entries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        List<String> names = new ArrayList<>();
        names.add("..");
        for (FileItem entry : entries) {
            names.add(entry.getName());
        }
        adapter.clear();
        adapter.addAll(names);
        pathView.setText(currentPath);
        if (pathListener != null) {
            pathListener.onPathChanged(currentPath);
        }
    }
}
