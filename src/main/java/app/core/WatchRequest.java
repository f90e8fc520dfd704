package app.core;

import java.util.List;

/**
 * Paths the file monitor is asked to look out for.
 */
public class WatchRequest {
    final List<String> paths;

    public WatchRequest(List<String> paths) {
        this.paths = paths;
    }
}
