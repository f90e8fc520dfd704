package app.core;

/**
 * The outcome of reading one folder's listing: the path it was read for and whether it was read.
 */
public class LoadResult {
    public final String path;
    public final boolean success;

    public LoadResult(String path, boolean success) {
        this.path = path;
        this.success = success;
    }
}
