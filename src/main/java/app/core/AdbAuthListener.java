package app.core;

/**
 * The user's answer to the ADB helper's permission request.
 */
public interface AdbAuthListener {
    void onGranted();

    void onRefused();

    void onSkipped();
}
