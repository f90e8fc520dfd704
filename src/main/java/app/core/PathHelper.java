package app.core;

/**
 * The cache folder (under the temp folder) and the app's private data folder that cloud drives
 * keep their files and tokens in.
 */
public final class PathHelper {
    private static String cacheDir;
    private static String dataDir;

    private PathHelper() {
    }

    public static void init(String cacheDir, String dataDir) {
        PathHelper.cacheDir = cacheDir;
        PathHelper.dataDir = dataDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static String getDataDir() {
        return dataDir;
    }

    /**
     * Exchanges a drive's sign-in code for the account it signs in; null when the exchange fails.
     */
    public static String exchangeCode(String type, String code) {
        return DriveTokenService.exchange(type, code);
    }
}
