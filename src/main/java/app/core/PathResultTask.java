package app.core;

import java.util.List;

/**
 * A task that tells the paths it has written.
 */
public interface PathResultTask {
    List<String> getResultPaths();
}
