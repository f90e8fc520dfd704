// Stands in for transport-runtime's SafeLoggingExecutor (package-private there): an Executor that
// hands each task to the executor it wraps.
package app.core;

import java.util.concurrent.Executor;

class ExecutorWrapper implements Executor {
    private final Executor delegate;

    ExecutorWrapper(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(command);
    }
}
