/*
 * Runs a media query through AsyncQueryBase for a MediaQueryTask, storing result, subtitle and
 * extra, or a null result on failure.
 */
package app.core;

import android.content.Context;

import app.core.StorageConstants.MediaQueryTask;

class MediaInfoTask extends AsyncQueryBase {
	final TaskRunnable runnable;
  final MediaQueryTask query;

  MediaInfoTask(TaskRunnable runnable, Context context, boolean list, MediaQueryTask query) {
    super(context, list);
    this.runnable = runnable;
    this.query = query;
  }

  @Override
  protected void onFailure() {
    query.result = null;
    // Both outcomes complete the dispatched task, which is the same object as query, with code 5.
    runnable.controller.complete(5, runnable.task);
  }

  @Override
  protected void onSuccess() {
    query.result = getResult();
    query.count = getSubtitle();
    query.extra = getExtra();
    runnable.controller.complete(5, runnable.task);
  }
}
