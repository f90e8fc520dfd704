package app.core;

import android.content.Context;

/**
 * What hosts a screen's work: a context and the main thread. FMApplication is one, and so is
 * every BaseActivity (through AccessActivity).
 */
public interface HostActivity {
    Context getContext();

    void runOnMainThread(Runnable r);
}
