/*
 * Creates threads named prefix-N, with N counting up from 1 for each factory; the prefix "pool"
 * gives "pool-1", then "pool-2". Each thread runs at priority 4, one below Thread.NORM_PRIORITY.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private AtomicInteger threadCounter = new AtomicInteger(1);
    private String namePrefix;

    public NamedThreadFactory(String str) {
        this.namePrefix = str + "-";
    }

    public Thread newThread(@NonNull Runnable runnable) {
        Thread thread = new Thread(runnable, this.namePrefix + threadCounter.getAndIncrement());
        thread.setPriority(4);
        return thread;
    }
}
