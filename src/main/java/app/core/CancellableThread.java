/*
 * Thread with a cancel flag, which cancel sets while also interrupting, but only while the thread
 * is alive.
 */
package app.core;

public class CancellableThread extends Thread {
    private boolean cancelled;

    public CancellableThread(String str) {
        super(str);
        this.cancelled = false;
    }

    public void cancel() {
        // Cancelling a thread that has not started or has already finished leaves the flag false.
        if (isAlive()) {
            this.cancelled = true;
            interrupt();
        }
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
