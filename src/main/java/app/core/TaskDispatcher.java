/*
 * Holds the context used for the dialogs and screens a task needs. TaskRunnable reaches the
 * private context and dialog builder through the two static accessors. createDialog picks the
 * dialog by where the files live and writes the user's choice into the task before completing it.
 */
package app.core;

import android.content.Context;

/**
 * Turns each TaskResult into UI work. handle only posts a TaskRunnable through
 * BackgroundTask.post onto the main thread, so the answer comes later through cont.complete(5, task).
 */
public class TaskDispatcher implements StorageConstants {
  private Context mContext;

  public TaskDispatcher(Context context) {
    setContext(context);
  }

  static Context getContext(TaskDispatcher dispatcher) {
    return dispatcher.mContext;
  }

  static Object createDialogFor(TaskDispatcher dispatcher, AppController cont, FileTask task) {
    return dispatcher.createDialog(cont, task);
  }

  /**
   * A task uses whichever context is set at the moment its runnable runs, because TaskRunnable
   * reads it then.
   */
  public void setContext(Context context) {
    mContext = context;
  }

  @Override
  public void handle(final AppController cont, TaskResult task) {
    BackgroundTask.post(new TaskRunnable(this, task, cont));
  }

  private Object createDialog(final AppController cont, final FileTask task) {
    // A conflict dialog is used when the source is not on local storage and the target is either
    // off local paths or on a protected path; every other case gets a plain confirm dialog.
    if (!task.source.getStorage().isLocal()
        && (!PathUtils4.isLocalPath(task.target.getPath())
            || PathUtils4.isProtectedPath(task.target.getPath()))) {
      // Controllers that are not TaskOptions always require confirmation.
      FileConflictDialog dialog =
          new FileConflictDialog(
              mContext,
              task.source,
              task.target,
              (which, success) -> {
                // Each choice maps to a status: skip 1, replace 2, none 3, skip-all 4, and
                // anything else 5.
                if (which == FileConflictDialog.ACTION_SKIP) {
                  task.status = 1;
                } else if (which == FileConflictDialog.ACTION_SKIP_ALL) {
                  task.status = 4;
                } else if (which == FileConflictDialog.ACTION_REPLACE) {
                  task.status = 2;
                } else if (which == FileConflictDialog.ACTION_NONE) {
                  task.status = 3;
                } else {
                  task.status = 5;
                }

                task.success = success;
                cont.complete(5, task);
              },
              true,
              cont instanceof TaskOptions ? ((TaskOptions) cont).isConfirmRequired() : true,
              task.move,
              task.folderOp);

      dialog.setCancelable(true);
      return dialog;
    } else {
      ConfirmDialog dialog =
          new ConfirmDialog(
              mContext,
              (which, success) -> {
                if (which) task.status = 1;
                else task.status = 2;

                task.success = success;
                cont.complete(5, task);
              },
              true);

      return dialog;
    }
  }
}
