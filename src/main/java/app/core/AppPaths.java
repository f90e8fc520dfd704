package app.core;

/**
 * The app's folders on the primary storage: its own data folder (temporary files, backups) and
 * the folder it saves downloads to.
 */
public final class AppPaths {
    public static final String dataDir = PathUtils4.getSelfDir(null);
    public static final String rootDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    private AppPaths() {
    }
}
