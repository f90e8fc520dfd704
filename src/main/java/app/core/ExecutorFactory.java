/*
 * Creates an executor backed by one worker thread, so submitted tasks run one after another,
 * wrapped in ExecutorWrapper.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class ExecutorFactory {
    @SuppressLint({"ThreadPoolCreation"})
    static Executor createSingleThreadExecutor() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }
}
