package app.core;

/**
 * The outcome of a CallbackAsyncTask, on the main thread: onFinished first, then onSuccess or
 * onError.
 */
public interface TaskCallback<Result> {
    void onFinished();

    void onSuccess(Result result);

    void onError(Exception e);
}
