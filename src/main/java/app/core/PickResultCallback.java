/*
 * Records a storage-access outcome on a PickTask and completes it with code 5. A selected URI
 * gives status 4 and is stored; a null URI or a plain completion gives status 3, and a plain
 * completion also posts a toast.
 */
package app.core;

import android.net.Uri;

import app.core.StorageConstants.PickTask;

class PickResultCallback implements StorageAccessHelper.AccessCallback {
	final TaskRunnable runnable;
  final PickTask task;

  PickResultCallback(TaskRunnable runnable, PickTask task) {
    this.runnable = runnable;
    this.task = task;
  }

  @Override
  public void onComplete(boolean result) {
    task.status = 3;
    task.applyToAll = result;
    runnable.controller.complete(5, task);

    BackgroundTask.runOnUiThread(new ToastRunnable(this));
  }

  @Override
  public void onUriSelected(Uri uri, boolean result) {
    if (uri == null) {
      task.status = 3;
    } else {
      task.status = 4;
      task.uri = uri;
    }

    task.applyToAll = result;
    runnable.controller.complete(5, task);
  }
}
