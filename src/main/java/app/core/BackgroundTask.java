package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the file task for the confirmed items on a worker thread, then posts completion to the UI
 * thread. Its static members are the app's way onto a worker thread (execute, submit) and onto the
 * main thread (post, postDelayed, run, runOnUiThread).
 */
public class BackgroundTask implements Runnable {
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	final Activity activity;
	final FileProvider operations;
	final boolean showProgress;
	final List items;
	final Runnable onComplete;
	final FileAccessBridge.FileActions owner;

	BackgroundTask(FileAccessBridge.FileActions owner, FileProvider operations, List items, boolean showProgress, Activity activity, Runnable onCancel) {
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
		controller.start(false);
		this.activity.runOnUiThread(new TaskCompletion(this));
	}

	public static void execute(Runnable r) {
		WORKERS.execute(r);
	}

	public static Future<?> submit(Runnable r) {
		return WORKERS.submit(r);
	}

	public static void post(Runnable r) {
		MAIN.post(r);
	}

	public static void postDelayed(Runnable r, long delayMillis) {
		MAIN.postDelayed(r, delayMillis);
	}

	/**
	 * Runs r on the main thread: at once when called there, else posted.
	 */
	public static void runOnUiThread(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			MAIN.post(r);
		}
	}

	public static void run(Runnable r) {
		runOnUiThread(r);
	}
}
