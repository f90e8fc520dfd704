package app.core;

import android.content.Context;
import android.widget.Toast;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.pelsarel.files.manager.R;
import com.rennenia.editor.v2.io.PageInfo;
import com.rennenia.editor.v2.sdcard.MockUriFile;
import com.rennenia.editor.v2.ui.DocumentLoader;
import com.rennenia.editor.v2.ui.EditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the editor's text to disk in the document's encoding, on a worker thread: to the file
 * itself (through its backup copy when the loader works on one), or to another path ("save as").
 */
public class DocumentSaver {
    private final Context context;
    private final EditorActivity editor;
    private final DocumentLoader loader;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean busy;

    public DocumentSaver(Context context, EditorActivity editor, DocumentLoader loader) {
        this.context = context;
        this.editor = editor;
        this.loader = loader;
    }

    public boolean isBusy() {
        return busy;
    }

    /** Save writes the open file; save as asks for the path first. */
    public void save(boolean saveAs, final PageInfo pageInfo, final CompletionListener listener) {
        if (saveAs) {
            final EditText pathField = new EditText(context);
            pathField.setId(R.id.save_as_path);
            pathField.setText(loader.getPath());
            new ActionDialog.Builder(context)
                    .setTitleRes(R.string.save_as)
                    .setCustomView(pathField)
                    .setPositiveRes(R.string.positive)
                    .setNegativeRes(R.string.negative)
                    .setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        saveTo(new File(pathField.getText().toString()), pageInfo, loader.getEncoding(), listener);
                    })
                    .show();
            return;
        }
        final File file = loader.getFile();
        final boolean backup = loader.isUsingBackup();
        write(backup ? loader.getBackupFile() : file, loader.getEncoding(), new Runnable() {
            @Override
            public void run() {
                // A backup copy goes back over the real file once it is written.
                if (backup && !FileUtils.copyFile(loader.getBackupFile().getPath(), file.getPath())) {
                    ToastUtils.show(context, R.string.save_failed, Toast.LENGTH_SHORT);
                    return;
                }
                ToastUtils.show(context, R.string.saved, Toast.LENGTH_SHORT);
                loader.refreshEditor();
                if (listener != null) listener.onComplete();
            }
        });
    }

    /** Writes the text to file in encoding, then makes file the open document. */
    public void saveTo(final File file, PageInfo pageInfo, final String encoding, final CompletionListener listener) {
        write(file, encoding, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.saved, Toast.LENGTH_SHORT);
                loader.switchFile(file, encoding);
                if (listener != null) listener.onComplete();
            }
        });
    }

    private void write(final File file, final String encoding, final Runnable onSaved) {
        busy = true;
        final String text = editor.editAreaView.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try (Writer writer = new OutputStreamWriter(file instanceof MockUriFile
                        ? ((MockUriFile) file).openOutputStream() : new FileOutputStream(file), encoding)) {
                    writer.write(text);
                    ok = true;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean saved = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        if (saved) {
                            onSaved.run();
                        } else {
                            ToastUtils.show(context, R.string.save_failed, Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        }).start();
    }
}
