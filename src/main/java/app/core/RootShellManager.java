package app.core;

/**
 * The root shell that file operations go through; shutdown stops it when root is turned off.
 */
public final class RootShellManager {
    private static final RootShellManager instance = new RootShellManager();

    private RootShellManager() {
    }

    public static RootShellManager getInstance() {
        return instance;
    }

    public void shutdown() {
        NativeRootClient.resetRunning();
    }
}
