package app.core;

/**
 * Work the app keeps running in the background until the app ends.
 */
public interface BackgroundService {
    void stop();
}
