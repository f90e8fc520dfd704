package app.core;

/**
 * A screen with a selecting mode that the toolbar ends when the selection closes.
 */
public interface ModeHost {
    boolean isModeActive();

    void setModeActive(boolean active);

    void setModeShown(boolean shown);
}
