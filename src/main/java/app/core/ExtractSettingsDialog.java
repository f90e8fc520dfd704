package app.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.files.manager.R;

import java.io.File;

/**
 * Asks where an archive extracts to: the archive's folder (mode 1), a folder named after the
 * archive beside it (mode 2) or a folder typed in (mode 3); whether archives inside are extracted
 * too, and, in batch mode, whether to remember the choice. With a task set (a row of the archive
 * list), OK starts the task on the whole archive; with a callback, the callback gets the choice
 * (null when cancelled); with neither, the extraction waits in the archive list (a pending action
 * of ArchiveBrowser) and the list is shown.
 */
public class ExtractSettingsDialog extends AlertDialog {
    public static final int MODE_HERE = 1;
    public static final int MODE_FOLDER = 2;
    public static final int MODE_CUSTOM = 3;

    /** What the user chose. */
    public static class Result {
        public int mode;
        public String customPath;
        public boolean rememberChoice;
        public boolean extractNested;
    }

    public interface Callback {
        void onResult(ExtractSettingsDialog dialog, Result result);
    }

    private final String path;
    private final String encoding;
    private final String password;
    private final Callback callback;
    private final RadioGroup modes;
    private final EditText customPath;
    private final CheckBox remember;
    private final CheckBox nested;
    private RarExtractTask task;

    public ExtractSettingsDialog(Activity activity, boolean batch, String path, String encoding, String password,
                                 Callback callback) {
        super(activity);
        this.path = path;
        this.encoding = encoding;
        this.password = password;
        this.callback = callback;
        setTitle(R.string.extract_title);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        modes = new RadioGroup(activity);
        addMode(activity, MODE_HERE, R.string.extract_here);
        addMode(activity, MODE_FOLDER, R.string.extract_to_folder);
        addMode(activity, MODE_CUSTOM, R.string.extract_to_custom);
        modes.check(MODE_FOLDER);
        layout.addView(modes);
        customPath = new EditText(activity);
        customPath.setId(android.R.id.edit);
        customPath.setText(new File(path).getParent());
        layout.addView(customPath);
        nested = new CheckBox(activity);
        nested.setText(R.string.extract_nested);
        layout.addView(nested);
        remember = new CheckBox(activity);
        remember.setText(R.string.extract_remember);
        layout.addView(remember);
        setBatchMode(batch);
        setView(layout);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.jx), (DialogInterface d, int which) -> onOk());
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.js), (DialogInterface d, int which) -> {
            if (callback != null) {
                callback.onResult(this, null);
            }
        });
    }

    private void addMode(Activity activity, int mode, int text) {
        RadioButton button = new RadioButton(activity);
        button.setId(mode);
        button.setText(text);
        modes.addView(button);
    }

    public void setTask(RarExtractTask task) {
        this.task = task;
    }

    /** Batch mode (the selection of an open archive) offers to remember the choice. */
    public void setBatchMode(boolean batch) {
        remember.setVisibility(batch ? View.VISIBLE : View.GONE);
    }

    private void onOk() {
        Result result = new Result();
        result.mode = modes.getCheckedRadioButtonId();
        result.customPath = customPath.getText().toString();
        result.rememberChoice = remember.isChecked();
        result.extractNested = nested.isChecked();
        if (task != null || callback == null) {
            File archive = new File(path);
            ExtractOptions options = new ExtractOptions();
            options.archiveFile = path;
            options.charset = encoding;
            options.password = password;
            options.outputPathType = result.mode;
            options.outputPath = result.mode == MODE_CUSTOM ? result.customPath
                    : result.mode == MODE_HERE ? archive.getParent()
                    : archive.getParent() + "/" + FileNames.getBaseName(path);
            if (task != null) {
                task.setOptions(options);
                task.start();
            } else {
                // No row to draw on here: the archive is recorded as not yet extracted, so the
                // archive list shows it, and its row starts the extraction once bound. The list
                // is opened before the action is queued, so that it lists again (with the new
                // record) rather than only rebinding the rows it had.
                ArchiveDatabase.saveArchive(path, options.outputPath, false);
                MainActivity.getInstance().openPath(PathUtils4.ARCHIVE_SCHEME);
                ArchiveBrowser.addPendingAction(options);
            }
        }
        if (callback != null) {
            callback.onResult(this, result);
        }
    }
}
