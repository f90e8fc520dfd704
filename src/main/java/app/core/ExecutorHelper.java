package app.core;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class ExecutorHelper {

  /**
   * Forwards the runnable to executor.b() without running it itself.
   */
  public static void executeOnBackground(
      TaskExecutor executor,@NonNull Runnable runnable) {
    executor.b().execute(runnable);
  }
}
