package app.core;

/**
 * Told when a file task changes state; status 4 is the task's end.
 */
public interface TaskListener {
    void onTaskChanged(AppController task, int handlerId, int status);
}
