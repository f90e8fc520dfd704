package app.core;

import app.core.StorageConstants.DecisionData;
import app.core.StorageConstants.TaskResult;

/**
 * One running task. While runTask runs, getCurrent() on that thread returns the controller, so the
 * file layers below can report progress, check for cancellation and ask the user through the
 * handler (a TaskDispatcher): the worker hands a TaskResult to the handler and waits in
 * waitForResume until the prompt's answer comes back through complete.
 */
public class AppController {
    private static final ThreadLocal<AppController> CURRENT = new ThreadLocal<>();
    private static final java.util.Map<Integer, AppController> RUNNING = new java.util.concurrent.ConcurrentHashMap<>();
    private static int lastTaskId;

    private final int taskId;
    private final Result result = new Result();
    private final Object lock = new Object();
    private boolean resumed;
    private volatile boolean cancelled;
    private boolean cancellable = true;
    protected StorageConstants dispatcher;
    protected long total;
    protected long done;
    protected String currentPath;
    /** The transfer of the current file: current is its bytes done. */
    public final Progress progress = new Progress();
    private String description;

    public static class Result {
        /** -1 until the task has run; 0 when runTask succeeded, 1 when it did not, else an error code. */
        public int code = -1;
        public TaskResult.ErrorInfo error;
    }

    public static class Progress {
        public long current;
    }

    public AppController() {
        synchronized (AppController.class) {
            taskId = ++lastTaskId;
        }
    }

    public static AppController getCurrent() {
        return CURRENT.get();
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * The running task with this id, which a prompt outside its screen answers (FMDialogActivity);
     * null once it has ended.
     */
    public static AppController getTask(int taskId) {
        return RUNNING.get(taskId);
    }

    public Result getResult() {
        return result;
    }

    public void setDispatcher(StorageConstants dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** What the task does, as its progress dialog shows it. */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void cancel() {
        if (cancellable) {
            cancelled = true;
            resume();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * The task's work; true when it succeeded.
     */
    public boolean runTask() {
        return true;
    }

    /**
     * Runs the task on this thread, or on a new one when async is true.
     */
    public void start(boolean async) {
        if (async) {
            new Thread(this::run, "task-" + taskId).start();
        } else {
            run();
        }
    }

    private void run() {
        AppController previous = CURRENT.get();
        CURRENT.set(this);
        RUNNING.put(taskId, this);
        try {
            boolean ok = runTask();
            if (result.error == null) {
                result.code = ok ? 0 : 1;
            }
        } finally {
            RUNNING.remove(taskId);
            CURRENT.set(previous);
        }
    }

    /**
     * A new question of the given kind for this task; the caller fills it in and hands it to the
     * handler.
     */
    public <T extends DecisionData> T getDecisionData(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }

    /**
     * The answer to a question arrived (what is 5 from the prompts): the waiting task goes on.
     */
    public void complete(int what, TaskResult task) {
        task.done = true;
        resume();
    }

    public void waitForResume() {
        synchronized (lock) {
            while (!resumed && !cancelled) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            resumed = false;
        }
    }

    public void resume() {
        synchronized (lock) {
            resumed = true;
            lock.notifyAll();
        }
    }

    public void onError(int code, TaskResult.ErrorInfo error) {
        result.code = code;
        result.error = error;
    }

    /**
     * Progress from the file layers: 6 the number of entries to come; 1 and 7 that many more
     * done.
     */
    public void report(int what, long value) {
        if (what == 6) {
            total = value;
        } else if (what == 1 || what == 7) {
            done += value;
        }
    }

    /**
     * Progress on one path (1: files done, 2: bytes of the file).
     */
    public void report(int what, long value, String path) {
        currentPath = path;
        report(what, value);
    }

    /**
     * An event with an object (11 an entry found, 17 the root daemon did not start).
     */
    public void report(int what, Object obj) {
    }
}
