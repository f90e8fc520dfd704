package app.core;

import app.core.StorageConstants.ArchiveTask;

/**
 * Copies the password dialog's type and flag onto the archive task, then completes it.
 */
class ArchivePasswordCallback implements PasswordDialog.ResultListener {
  final TaskRunnable runnable;
  final ArchiveTask archiveTask;

  ArchivePasswordCallback(TaskRunnable runnable, ArchiveTask archiveTask) {
    this.runnable = runnable;
    this.archiveTask = archiveTask;
  }

  @Override
  public void onResult(int type, boolean success) {
    archiveTask.status = type;
    archiveTask.success = success;
    runnable.controller.complete(5, runnable.task);
  }
}
