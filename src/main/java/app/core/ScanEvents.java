package app.core;

/**
 * The events a package scan reports to whoever started it.
 */
public final class ScanEvents {

    private ScanEvents() {
    }

    /**
     * Told each time a stage of the scan named taskKey finishes.
     */
    public interface SizeCallback {
        void onStep(String taskKey, int stage, boolean flag);
    }
}
