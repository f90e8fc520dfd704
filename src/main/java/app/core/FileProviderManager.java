package app.core;

import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.File;

/**
 * The local file provider's settings: whether a folder can take downloads, and whether copies
 * run on several threads.
 */
public final class FileProviderManager {
    private static final FileProviderManager provider = new FileProviderManager();
    private volatile boolean multiThreadEnabled;

    private FileProviderManager() {
    }

    public static FileProviderManager getProvider() {
        return provider;
    }

    public boolean isAccessible(String path) throws FileProviderException {
        File folder = new File(path);
        return folder.isDirectory() && folder.canWrite();
    }

    public void setMultiThreadEnabled(boolean enabled) {
        multiThreadEnabled = enabled;
    }
}
