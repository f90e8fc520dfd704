/*
 * Declares a scan that is given search paths and a listener, and that can be stopped.
 */
package app.core;

import com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer.CacheAnalyzer.ScanListener;

import java.util.List;

public interface ScanController {

    void setSearchPaths(List<String> paths);

    void setListener(ScanListener listener);

    void stop();
}
