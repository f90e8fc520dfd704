package app.core;

import java.util.List;

/**
 * Holds the search paths and listener for a scan; stop() halts it.
 */
public interface ScanController {

    void setSearchPaths(List<String> paths);

    void setListener(ScanListener listener);

    void stop();
}
