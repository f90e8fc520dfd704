package app.core;

/**
 * Hears how the connection to the ADB helper's user service ends: ready, still waiting for the
 * user's permission, or not to be had.
 */
public interface AdbShellListener {
    void onSuccess();

    void onPending();

    void onFailure();
}
