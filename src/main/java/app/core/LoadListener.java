package app.core;

/** Told by FileListPresenter when it loads a new path and when that path's cards are loaded. */
public interface LoadListener {
    void onPathChanged(String path);

    void onLoadFinished();
}
