package app.core;

import android.content.Context;

/**
 * A query that a running task hands to the screen (task types 7 and 8; list mode for a media
 * query). execute answers on the main thread, through onSuccess with the values that getResult,
 * getSubtitle, getExtra and getCount give, or through onFailure. No file names a source for the
 * query or raises these tasks, so it holds no values and answers onFailure: the waiting task goes
 * on with a null result.
 */
abstract class AsyncQueryBase {
    protected final Context context;
    protected final boolean list;

    protected AsyncQueryBase(Context context, boolean list) {
        this.context = context;
        this.list = list;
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
