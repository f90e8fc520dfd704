package app.core;

import android.content.Intent;

/**
 * The transfer station screen as FileOpenPresenter drives it.
 */
public interface FileOpenView {
    void setPresenter(FileOpenContract presenter);

    /** The intent's file could not be resolved, or the dialer could not be opened. */
    void onOpenFailed(Intent intent);

    void showFile(FileItem file, String name, String size);

    void setFileTypeFlag(boolean flag);
}
