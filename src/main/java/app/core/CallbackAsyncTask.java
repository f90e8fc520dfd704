/*
 * Runs a subclass's runTask on the background thread through a TaskSession, keeps any exception it
 * throws, and on the main thread reports the outcome to an optional TaskCallback set with
 * setCallback. After a normal finish the callback gets onFinished first, then onSuccess or
 * onError.
 */
package app.core;

import android.os.AsyncTask;

public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Set only when runTask or session completion throws; onPostExecute uses it to pick onError
     * over onSuccess.
     */
    private Exception error;
    private boolean cancelled = false;
    private TaskCallback<Result> callback;

    protected void notifyCancelled() {
        this.cancelled = true;
        if (callback != null) {
            callback.onFinished();
        }
    }

    protected void notifyError(Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    protected void notifySuccess(Result result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    protected final Result doInBackground(Params... params) {
        TaskSession<Result> session = new TaskSession<Result>();
        try {
            runTask(session, params);
            session.complete();
            return session.getResult();
        } catch (Exception e) {
            error = e;
        }
        // After a failure the task result is null, and the stored error is what the callback
        // receives.
        return null;
    }

    protected abstract void runTask(TaskSession<Result> session, Params... params);

    public CallbackAsyncTask<Params, Progress, Result> setCallback(TaskCallback<Result> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
        notifyCancelled();
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (isCancelled()) {
            // Cancellation is handled by onCancelled()
            return;
        }
        notifyCancelled();
        if (error == null) {
            notifySuccess(result);
        } else {
            notifyError(error);
        }
    }
}
