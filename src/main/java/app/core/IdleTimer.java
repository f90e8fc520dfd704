package app.core;

/**
 * Closes its owner once nothing is pending: IdleCloseTask, run by a timer, checks the pending
 * count and closes the owner under the timer's lock.
 */
class IdleTimer {
    private final Object lock = new Object();
    private int pendingCount;
    private IdleTimerOwner owner;

    static Object lockObject(IdleTimer timer) {
        return timer.lock;
    }

    static int getPendingCount(IdleTimer timer) {
        return timer.pendingCount;
    }

    static IdleTimerOwner getOwner(IdleTimer timer) {
        return timer.owner;
    }

    static void setOwner(IdleTimer timer, IdleTimerOwner owner) {
        timer.owner = owner;
    }

    /**
     * What the timer closes when it stands idle.
     */
    abstract static class IdleTimerOwner {
        IdleTimer timer;

        abstract void close();
    }
}
