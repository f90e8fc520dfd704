package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler that ProgressReporter fills in before each message: 5 file start,
 * 4 progress, 6 completed.
 */
public class ProgressHandler extends Handler {
    public String fileName;
    public int fileIndex;
    public String path;
    public long bytes;
    public int percent;
    public long total;

    public ProgressHandler() {
        super(Looper.getMainLooper());
    }
}
