package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Folder chooser: lists the subfolders of the current folder ("..", then the folders the filter
 * keeps); a tap opens one, and the positive button takes the current folder.
 */
public class OptionsDialog {
    /** The file-name encodings of an archive; the first lets the archive tell its own. */
    public static final String[] ENCODINGS = {"AUTO"};

    public interface OnFolderChanged {
        void onFolderChanged(String path);
    }

    private final Activity activity;
    private final FileFilter2 filter;
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private String title;
    private String currentPath = "/";
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private OnFolderChanged onFolderChanged;
    private AlertDialog dialog;
    private boolean buttonEnabled = true;

    public OptionsDialog(Activity activity, String subtitle, FileFilter2 filter, boolean foldersOnly, boolean multiSelect) {
        this.activity = activity;
        this.filter = filter;
        this.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        this.listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            File folder = "..".equals(name) ? new File(currentPath).getParentFile() : new File(currentPath, name);
            if (folder != null) {
                openFolder(folder.getPath());
            }
        });
    }

    public void setTitle(String title, String subtitle) {
        this.title = title;
    }

    public void setInitialPath(CharSequence path) {
        currentPath = path == null ? "/" : path.toString();
    }

    public void setOnFolderChanged(OnFolderChanged listener) {
        this.onFolderChanged = listener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
    }

    public FileItem getCurrentSelection() {
        return new AbstractFile(currentPath);
    }

    public void enableButton() {
        setButtonEnabled(true);
    }

    public void disableButton() {
        setButtonEnabled(false);
    }

    private void setButtonEnabled(boolean enabled) {
        buttonEnabled = enabled;
        if (dialog != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
    }

    private void openFolder(String path) {
        currentPath = path;
        List<String> names = new ArrayList<>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && filter.accept(new AbstractFile(child.getPath()))) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        if (new File(path).getParentFile() != null) {
            names.add(0, "..");
        }
        adapter.clear();
        adapter.addAll(names);
        if (dialog != null) {
            dialog.setTitle(title == null ? path : title + ": " + path);
        }
        if (onFolderChanged != null) {
            onFolderChanged.onFolderChanged(path);
        }
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
            .setTitle(title)
            .setView(listView)
            .setPositiveButton(positiveText, positiveListener)
            .setNegativeButton(android.R.string.cancel, null)
            .create();
        dialog.show();
        setButtonEnabled(buttonEnabled);
        openFolder(currentPath);
    }
}
