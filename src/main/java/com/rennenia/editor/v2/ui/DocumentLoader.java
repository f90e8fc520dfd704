package com.rennenia.editor.v2.ui;

import android.content.Context;
import android.widget.Toast;
import android.os.Looper;
import android.text.TextUtils;

import com.rennenia.editor.v2.io.FileLoadTask;
import com.rennenia.editor.v2.io.PageInfo;
import com.rennenia.editor.v2.sdcard.MockUriFile;
import com.rennenia.editor.v2.widget.text.EditAreaView;

import app.core.CompletionListener;
import app.core.ContentLoadListener;
import app.core.DocumentSaver;
import app.core.FileUtils;
import com.pelsarel.files.manager.R;
import app.core.ToastUtils;
import app.core.ValueCallback;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 文档内容加载
 *
 */
public class DocumentLoader implements ContentLoadListener, Closeable {
    private final EditorActivity editor;
    private File file;
    private String encoding = "UTF-8";
    private boolean usingBackup;
    private File backupFile;
    private PageInfo pageInfo;
    private final Context context;
    private FileLoadTask loadTask;
    private int position;

    private final DocumentSaver contentLoader;

    public DocumentLoader(Context context, EditorActivity activity) {
        this.editor = activity;
        this.context = context;
        this.usingBackup = false;
        this.contentLoader = new DocumentSaver(context, activity, this);
    }

    /**
     * MockUriFile is judged only by canRead, never by the accessible-path check used for plain
     * files.
     */
    private boolean canAccess(File file) {
        if (file == null) {
            return false;
        }
        if (file instanceof MockUriFile) {
            return file.canRead();
        }

        if (FileUtils.isAccessiblePath(file.getAbsolutePath())) {
            return true;
        }
        return file.canRead();
    }

    private void startLoad(long gotoLine) {
        if (!canAccess(file) && !usingBackup) {
            ToastUtils.show(context, context.getString(R.string.cannot_read_file, file.getPath()), Toast.LENGTH_SHORT);
            return;
        }
        // When usingBackup is set, the backup copy is read, while file stays the real file for
        // paths and state.
        loadTask = new FileLoadTask(usingBackup ? backupFile : file, encoding, usingBackup, this, pageInfo);
        loadTask.load(gotoLine);
    }

    private CompletionListener onLoadedListener;

    /** Loads file in encoding into the editor, then tells onLoadedListener. */
    void loadFile(File file, String encoding, CompletionListener onLoadedListener) {
        this.onLoadedListener = onLoadedListener;
        open(file, encoding, 0);
    }

    public File getBackupFile() {
        return backupFile;
    }

    public boolean isEditorReady() {
        return editor.isReady();
    }

    @Override
    public void onContentLoaded(StringBuilder content, String encoding, Throwable throwable, final int position) {
        if (editor == null)
            return;
        EditAreaView editAreaView = editor.editAreaView;
        if (editAreaView == null) {
            return;
        }
        // This keeps the encoding reported by the loader, which may differ from the one requested
        // in open().
        this.encoding = encoding;

        this.position = position;

        // On failure the editor is still told that loading finished, so its loading state ends.
        // Out-of-memory errors get their own message.
        if (throwable != null) {
            editor.onLoadFinished();
            String msg;
            if (throwable instanceof OutOfMemoryError) {
                msg = context.getString(R.string.out_of_memory);
            } else {
                msg = context.getString(R.string.read_failed);
            }
            ToastUtils.show(context, msg, Toast.LENGTH_SHORT);
            return;
        }

        // The editor must be notified on the UI thread
        final CompletionListener loadedListener = onLoadedListener;
        onLoadedListener = null;
        final ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onValue(String text) {
                // loadText may call back from a worker thread, so onLoadFinished is posted to the
                // UI thread unless already on it.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    editor.onLoadFinished();
                    if (loadedListener != null) loadedListener.onComplete();
                } else {
                    editor.editAreaView.post(new Runnable() {
                        @Override
                        public void run() {
                            editor.onLoadFinished();
                            if (loadedListener != null) loadedListener.onComplete();
                        }
                    });
                }
            }
        };

        // The real file's path is shown even when the content came from the backup copy.
        editAreaView.loadText(file.getPath(), content, callback);
    }

    public boolean isUsingBackup() {
        return usingBackup;
    }

    @Override
    public void close() throws IOException {
        if (loadTask != null) {
            // Exceptions from cancelling are wrapped in IOException to fit Closeable.
            try {
                loadTask.cancel(true);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    public void open(File file, String encoding, long gotoLine) {
        position = 0;
        this.encoding = encoding;
        usingBackup = false;
        // Unreadable files, and paths that need it, are copied to "<name>.bak" in the backup
        // directory. usingBackup is true only if the copy succeeds, so a failed copy of an
        // unreadable file reaches the check below and stops.
        if (!canAccess(file) || FileUtils.needsBackupCopy(file.getAbsolutePath())) {
            // Work on a copy of the file in the backup directory
            backupFile = new File(FileUtils.getBackupDir(), file.getName() + ".bak");
            // An old copy is removed first so that a stale backup is never loaded.
            if (backupFile.exists()) {
                backupFile.delete();
            }
            usingBackup = FileUtils.copyFile(file.getPath(), backupFile.getPath());
        } else if (!FileUtils.isAccessiblePath(file.getAbsolutePath()) && (!file.isFile() || !file.exists())) {
            ToastUtils.show(context, context.getString(R.string.file_not_found, file.getPath()), Toast.LENGTH_SHORT);
            return;
        }

        // Readable files, or a successful backup copy, pass this check.
        if (!canAccess(file) && !usingBackup) {
            ToastUtils.show(context, context.getString(R.string.cannot_read_file, file.getPath()), Toast.LENGTH_SHORT);
            return;
        }

        this.file = file;
        // A PageInfo already set by openWithPageInfo is kept. One is created only when none
        // exists.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        startLoad(gotoLine);
    }

    public String getPath() {
        return file == null ? null : file.getPath();
    }

    public void openWithPageInfo(File file, String encoding, PageInfo pageInfo) {
        // This must be set before open(), which keeps an existing pageInfo. The current page is
        // passed as the gotoLine.
        this.pageInfo = pageInfo;
        open(file, encoding, pageInfo.currentPage());
    }

    public String getEncoding() {
        return encoding;
    }

    public void fillState(EditorActivity.DocumentState documentState) {
        documentState.encoding = encoding;
        documentState.file = file;
        documentState.backupFile = backupFile;
        documentState.usingBackup = usingBackup;
        documentState.pageInfo = pageInfo;
    }

    public void switchFile(File file, String encoding) {
        // The same path, or a missing file on either side, updates this document in place. A
        // different path opens in another tab.
        if (file == null || this.file == null || TextUtils.equals(file.getAbsolutePath(), this.file.getAbsolutePath())) {
            this.file = file;
            this.encoding = encoding;
            editor.onDocumentChanged();
            editor.refreshMenu();
            FileUtils.notifyFileChanged(file.getAbsolutePath());
            return;
        }
        editor.getHost().getTabManager().openFile(file, encoding);
    }

    @Override
    public void onStart() {
        editor.onLoadStarted();
    }

    public void save() {
        saveFile(false, null);
    }

    public File getFile() {
        return file;
    }

    public void saveFile(boolean saveAs, CompletionListener onSavedListener) {
        // Only one save may run at a time.
        if (contentLoader.isBusy()) {
            ToastUtils.show(context, R.string.save_in_progress, Toast.LENGTH_SHORT);
            return;
        }
        if (saveAs && file == null) {
            onSavedListener.onComplete();
            ToastUtils.show(context, R.string.no_file_to_save, Toast.LENGTH_SHORT);
            return;
        }
        contentLoader.save(saveAs, pageInfo, onSavedListener);
    }

    public int getPosition() {
        return position;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void refreshEditor() {
        editor.refresh();
    }
}
