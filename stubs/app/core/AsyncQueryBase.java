package app.core;

import android.content.Context;

/**
 * Stand-in for AsyncQueryBase, the base of MediaInfoTask and SimpleQueryTask, which no file holds.
 * No file says what the query reads and no code raises the query prompts (task types 7 and 8), so
 * the stand-in answers failure at once on the main thread: the waiting task gets a null result
 * and goes on. Replace it when the code that raises those prompts comes in.
 */
abstract class AsyncQueryBase {
    protected AsyncQueryBase(Context context, boolean list) {
    }

    protected abstract void onFailure();

    protected abstract void onSuccess();

    protected Object getResult() {
        return null;
    }

    protected Object getSubtitle() {
        return null;
    }

    protected Object getExtra() {
        return null;
    }

    protected Object getCount() {
        return null;
    }

    public void execute() {
        BackgroundTask.runOnUiThread(this::onFailure);
    }
}
