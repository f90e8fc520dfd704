package app.core;

/**
 * What an archive extraction asks of its caller and reports to it: where to, with which password,
 * whether to stop or rename, and the progress.
 */
public interface ExtractCallback2 {
    String getOutputPath();

    String getPassword();

    boolean isCancel();

    /** True to write the entry under a free name when its target exists. */
    boolean shouldRename(String path);

    void updateTotal(String path, long total, int count);

    void onEntryStart(String path, long size);

    void setCompleted(long completed);
}
