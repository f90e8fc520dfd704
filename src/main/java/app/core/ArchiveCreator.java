package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;

/**
 * Asks the name and the format (zip or 7z) of a new archive of the selected files, to be made in
 * the folder given, and hands the callback what the archive task (TaskController) writes.
 */
public class ArchiveCreator {
    public interface Callback {
        void onCreated(TaskSettings settings);
    }

    private final Activity activity;
    private final String folder;
    private final ArrayList<String> paths;
    private Callback callback;

    public ArchiveCreator(Activity activity, String folder, ArrayList<String> paths) {
        this.activity = activity;
        this.folder = folder;
        this.paths = paths;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(activity);
        name.setText(FileNames.getBaseName(paths.get(0)));
        layout.addView(name);
        final RadioGroup formats = new RadioGroup(activity);
        addFormat(formats, TaskSettings.MODE_ZIP, R.string.archive_format_zip);
        addFormat(formats, TaskSettings.MODE_7Z, R.string.archive_format_7z);
        formats.check(TaskSettings.MODE_ZIP + 1);
        layout.addView(formats);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.archive_create_title)
                .setView(layout)
                .setPositiveButton(R.string.jx, (DialogInterface d, int which) -> {
                    int mode = formats.getCheckedRadioButtonId() - 1;
                    String extension = mode == TaskSettings.MODE_7Z ? ".7z" : ".zip";
                    if (callback != null) {
                        callback.onCreated(new TaskSettings(folder + "/" + name.getText() + extension, paths, mode));
                    }
                })
                .setNegativeButton(R.string.js, null)
                .create();
        dialog.show();
    }

    private void addFormat(RadioGroup formats, int mode, int text) {
        RadioButton button = new RadioButton(activity);
        // View ids must not be 0.
        button.setId(mode + 1);
        button.setText(text);
        formats.addView(button);
    }
}
