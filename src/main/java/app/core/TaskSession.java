package app.core;

/**
 * Holds what a CallbackAsyncTask's runTask produces; complete() closes it once the work is done.
 */
public class TaskSession<Result> {
    private Result result;
    private boolean completed;

    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    public void complete() {
        completed = true;
    }
}
