package app.core;

/**
 * The app's folders on the shared storage: its own folder and the temp folder under it.
 */
public final class StoragePaths {
    public static final String APP_DIR = PathUtils4.getSelfDir(null);
    public static final String TEMP_DIR = APP_DIR + "/temp";

    private StoragePaths() {
    }
}
