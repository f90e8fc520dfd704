/*
 * Relays progress of a file operation to a ProgressHandler. Each callback stores its values in
 * public fields of the handler, then sends an empty message whose code tells the handler which
 * fields to read: 5 for a file start, 4 for progress and 6 for completion. Once cancel has been
 * called, or closed is set, the callbacks stop sending anything.
 */
package app.core;

import android.os.Bundle;

public class ProgressReporter implements ProgressListener {
    Bundle extras = new Bundle();
    int status = 0;
    boolean ready = false; 
    boolean cancelled = false;
    boolean closed = false;
    Object lock = new Object();
    int fileCount = 0;

    protected ProgressHandler handler;

    public ProgressReporter(ProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFileStart(String name, long total) {
        if (!closed && !cancelled) {
            handler.fileName = name;
            // fileCount is pre-incremented, so the first file is reported as index 1.
            handler.fileIndex = ++fileCount;
            handler.sendEmptyMessage(5);
        }
    }

    @Override
    public void onProgress(String path, long bytes, int progress) {
        if (!closed && !cancelled) {
            handler.path = path;
            handler.bytes = bytes;
            handler.percent = progress;
            handler.sendEmptyMessage(4);
        }
    }

    public void cancel() {
        // Cancelling only stops further messages here; isCancel reports the flag to whatever
        // drives the operation.
        cancelled = true;
    }

    @Override
    public boolean isCancel() {
        return cancelled;
    }

    @Override
    public void setCompleted(long total) {
        if (!closed && !cancelled) {
            handler.total = total;
            handler.sendEmptyMessage(6);
        }
    }
}
