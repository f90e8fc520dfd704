package app.core;

import android.app.Activity;

import java.util.List;

/**
 * Runs the file task for the confirmed items on a worker thread, then posts completion to the UI
 * thread.
 */
class BackgroundTask implements Runnable {
	final Activity activity;
	final FileOperations operations;
	final boolean showProgress;
	final List items;
	final Runnable onComplete;
	final FileAccessBridge.FileActions owner;

	BackgroundTask(FileAccessBridge.FileActions owner, FileOperations operations, List items, boolean showProgress, Activity activity, Runnable onCancel) {
		this.owner = owner;
		this.operations = operations;
		this.items = items;
		this.showProgress = showProgress;
		this.activity = activity;
		// Holds the onCancel runnable passed in; TaskCompletion runs it.
		this.onComplete = onCancel;
	}

	@Override
	public void run() {
		AppController controller = new FileTaskImpl(this.operations, this.items, false, this.showProgress);
		controller.setDispatcher(new TaskDispatcher(this.activity));
		controller.setCancellable(false);
		this.activity.runOnUiThread(new TaskCompletion(this));
	}
}
