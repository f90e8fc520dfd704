/*
 * Answers one TaskResult on the main thread, choosing the work by its type. File tasks (type 1)
 * are checked and then get a move or copy confirmation. Types 6 to 10 hand the task to a password
 * dialog, a media or plain query, a storage-access request or an ADB guide, whose callbacks later
 * set its status and call controller.complete(5, task). Type 5 schedules an authorization screen
 * and type 4 gets no answer here. Type 3 and any unlisted type are completed at once with status 3
 * and success true.
 */
package app.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelsarel.filecontrolmanager.module.activity.FMDialogActivity;
import com.pelsarel.filecontrolmanager.ui.notification.ProgressNotification;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbGuideHelper;
import com.pelsarel.files.manager.R;

import app.core.StorageConstants.AdbGuideTask;
import app.core.StorageConstants.ArchiveTask;
import app.core.StorageConstants.FileTask;
import app.core.StorageConstants.MediaQueryTask;
import app.core.StorageConstants.PickTask;
import app.core.StorageConstants.QueryTask;
import app.core.StorageConstants.TaskResult;

class TaskRunnable implements Runnable {
	final TaskDispatcher dispatcher;
	final TaskResult task;
	final AppController controller;

	TaskRunnable(TaskDispatcher dispatcher, TaskResult task, AppController controller) {
		this.dispatcher = dispatcher;
		this.task = task;
		this.controller = controller;
	}

	private static void markAdbGuideSucceeded(AdbGuideTask adbTask, AppController cont) {
		adbTask.status = 4;
		cont.complete(5, adbTask);
	}

	/**
	 * Reports failure only while adbTask.done is false, so a task already flagged done keeps its
	 * outcome and is not completed again here.
	 */
	private static void markAdbGuideFailedIfNotDone(AdbGuideTask adbTask, AppController cont) {
		if (!adbTask.done) {
			adbTask.status = 3;
			cont.complete(5, adbTask);
		}
	}

	@Override
	public void run() {
		if (task.type != 1) {
			if (task.type == 3) {
				task.status = 3;
				task.success = true;
				controller.complete(5, task);
			} else if (task.type == 4) {
				// Type 4 is not answered here.
			} else if (task.type == 5) {
				Intent intent = new Intent(TaskDispatcher.getContext(dispatcher), FMDialogActivity.class);

				// The stored context may not be an Activity, and starting an activity from a
				// non-Activity context needs a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("needAuth", true);
				intent.putExtra("task_id", controller.getTaskId());
				AlarmManager manager =
						(AlarmManager) TaskDispatcher.getContext(dispatcher).getSystemService(Context.ALARM_SERVICE);
				// AlarmManager replaces any alarm set with an equal PendingIntent, so with this
				// fixed request code a second type 5 task scheduled within the delay replaces the
				// first alarm.
				PendingIntent pendingIntent =
						PendingIntent.getActivity(
								TaskDispatcher.getContext(dispatcher),
								10013,
								intent,
								ProgressNotification.pendingIntentFlags());

				// Open the auth dialog half a second from now.
				manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500L, pendingIntent);
			} else if (task.type == 6) {
				ArchiveTask archiveTask = (ArchiveTask) task;
				new PasswordDialog(TaskDispatcher.getContext(dispatcher), archiveTask.archivePath, new ArchivePasswordCallback(this, archiveTask))
						.show();
			} else if (task.type == 7) {
				MediaQueryTask query = (MediaQueryTask) task;
				// MediaInfoTask runs with list true and SimpleQueryTask below with false; each one
				// completes the task when its query ends.
				new MediaInfoTask(this, TaskDispatcher.getContext(dispatcher), true, query).execute();
			} else if (task.type == 8) {
				QueryTask query = (QueryTask) task;

				new SimpleQueryTask(this, TaskDispatcher.getContext(dispatcher), false, query).execute();
			} else if (task.type == 9) {
				PickTask picktask = (PickTask) task;
				StorageAccessHelper helper =
						StorageAccessHelper.createInstance(
								TaskDispatcher.getContext(dispatcher),
								picktask.name,
								picktask.path,
								picktask.packageName,
								picktask.storageType);
				helper.requestAccess(new PickResultCallback(this, picktask));
			} else if (task.type == 10) {
				AdbGuideTask adbTask = (AdbGuideTask) task;
				AdbGuideHelper helper = new AdbGuideHelper(TaskDispatcher.getContext(dispatcher));
				// Success always completes with status 4, while the failure callback is skipped if
				// the task is already done.
				helper.setCallbacks(() -> markAdbGuideSucceeded(adbTask, controller), () ->  markAdbGuideFailedIfNotDone(adbTask, controller));
				helper.showGuideDialog();
			} else {
				task.status = 3;
				task.success = true;
				controller.complete(5, task);
			}
		} else {
			FileTask fileTask = (FileTask) task;
			String path;

			// A file task with no source, no source storage or no target fails at once with status
			// 3, error 10000 and completion, and shows no dialog.
			if (fileTask.source == null
					|| fileTask.source.getStorage() == null
					|| fileTask.target == null) {
				fileTask.status = 3;
				controller.onError(
						10000,
						new TaskResult.ErrorInfo(
								TaskDispatcher.getContext(dispatcher).getString(R.string.ol, ""), null));
				controller.complete(5, fileTask);
				return;
			}

			// Source and target must both be local or both be remote.
			if (fileTask.source.getStorage().isLocal() ^ fileTask.target.getStorage().isLocal()) {
				// XOR is true when exactly one side is local: a local source with a remote target
				// gives true ^ false, so the task fails here with error 16.
				fileTask.status = 3;
				controller.onError(
						16,
						new TaskResult.ErrorInfo(
								(String) TaskDispatcher.getContext(dispatcher).getText(R.string.a4j), null));
				controller.complete(5, fileTask);

				return;
			}

			path = PathUtils4.getFileName(fileTask.path);

			// Move and copy build the same dialog and differ only in the title and message
			// strings; the dialog's callback records the choice and completes the task.
			if (fileTask.move) {
				Object obj = TaskDispatcher.createDialogFor(dispatcher, controller, fileTask);
				if (obj instanceof ConfirmDialog) {
					ConfirmDialog dialog = (ConfirmDialog) obj;

					dialog.setTitle(TaskDispatcher.getContext(dispatcher).getString(R.string.a4q));
					dialog.setMessage(
							TaskDispatcher.getContext(dispatcher).getString(R.string.a4p) + "\n" + path);
					dialog.show();
				} else if (obj instanceof FileConflictDialog) {
					FileConflictDialog dialog = (FileConflictDialog) obj;

					dialog.setTitle(TaskDispatcher.getContext(dispatcher).getString(R.string.a4q));
					dialog.setMessage(
							TaskDispatcher.getContext(dispatcher).getString(R.string.a4p) + "\n" + path);
					dialog.show();
				}
			} else {
				Object obj = TaskDispatcher.createDialogFor(dispatcher, controller, fileTask);
				if (obj instanceof ConfirmDialog) {
					ConfirmDialog dialog = (ConfirmDialog) obj;

					dialog.setTitle(TaskDispatcher.getContext(dispatcher).getString(R.string.z4));
					dialog.setMessage(
							TaskDispatcher.getContext(dispatcher).getString(R.string.a0g)
									+ ", "
									+ TaskDispatcher.getContext(dispatcher).getString(R.string.l2)
									+ "\n"
									+ PathUtils4.getDisplayPath(path));
					dialog.show();
				} else if (obj instanceof FileConflictDialog) {
					FileConflictDialog dialog = (FileConflictDialog) obj;

					dialog.setTitle(TaskDispatcher.getContext(dispatcher).getString(R.string.z4));
					dialog.setMessage(
							TaskDispatcher.getContext(dispatcher).getString(R.string.a0g)
									+ ", "
									+ TaskDispatcher.getContext(dispatcher).getString(R.string.l2)
									+ "\n"
									+ PathUtils4.getDisplayPath(path));
					dialog.show();
				}
			}
		}
	}
}
