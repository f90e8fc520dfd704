package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a FolderScanner over a list of roots on the thread that runs it; stop() ends the walk
 * early.
 */
public class ScanTask implements Runnable {
    private final String taskKey;
    private FolderScanner scanner;
    private List<String> roots = new ArrayList<>();

    public ScanTask(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setScanner(FolderScanner scanner) {
        this.scanner = scanner;
    }

    public void setRoots(List<String> roots) {
        this.roots = roots;
    }

    public void stop() {
        if (scanner != null) {
            scanner.stop();
        }
    }

    @Override
    public void run() {
        if (scanner != null) {
            scanner.scan(roots);
        }
    }
}
