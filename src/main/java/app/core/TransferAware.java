package app.core;

/**
 * A stream whose transfer reports progress to, and checks cancellation on, the running task.
 */
public interface TransferAware {
    void setTransferListener(AppController listener);
}
