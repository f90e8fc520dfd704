/*
 * UI-thread step that runs a finished BackgroundTask's completion callback.
 */
package app.core;

class TaskCompletion implements Runnable {
	final BackgroundTask task;

	TaskCompletion(BackgroundTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		this.task.onComplete.run();
	}
}
