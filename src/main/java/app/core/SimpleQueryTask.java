/*
 * Runs a query through AsyncQueryBase for a QueryTask and stores the result and count, or a null
 * result on failure, then completes the dispatched task with code 5 either way.
 */
package app.core;

import android.content.Context;

import app.core.StorageConstants.QueryTask;

class SimpleQueryTask extends AsyncQueryBase {
	final TaskRunnable runnable;
  final QueryTask query;

  SimpleQueryTask(TaskRunnable runnable, Context context, boolean list, QueryTask query) {
    super(context, list);
    this.runnable = runnable;
    this.query = query;
  }

  @Override
  protected void onFailure() {
    query.result = null;
    runnable.controller.complete(5, runnable.task);
  }

  @Override
  protected void onSuccess() {
    query.result = getResult();
    query.count = getCount();
    runnable.controller.complete(5, runnable.task);
  }
}
