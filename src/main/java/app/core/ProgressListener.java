package app.core;

/**
 * Receives the progress of a copy or extract: each file's start, bytes done, and the end.
 */
public interface ProgressListener {
    void onFileStart(String name, long total);

    void onProgress(String path, long bytes, int progress);

    boolean isCancel();

    void setCompleted(long total);
}
