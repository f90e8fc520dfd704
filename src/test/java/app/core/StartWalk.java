package app.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Tests that write rows of the category index wait for the start's walk, which rebuilds its tables. */
public final class StartWalk {
    private StartWalk() {
    }

    /** The app queues the walk from a worker thread just after its start; waits until it has run. */
    public static void await() throws InterruptedException {
        Thread.sleep(500);
        drain();
    }

    /** Waits until the index writers' queue has run what was queued so far. */
    public static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskQueue.getInstance().submit(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }
}
