package app.core;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class ExecutorHelper {

  /**
   * Forwards the runnable to the executor's serial task executor without running it itself.
   */
  public static void executeOnBackground(
      TaskExecutor executor,@NonNull Runnable runnable) {
    executor.getSerialTaskExecutor().execute(runnable);
  }
}
