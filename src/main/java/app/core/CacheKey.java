package app.core;

/**
 * The analyzer's group node: a named group of results that the drill-down lists as one entry and
 * opens into its files.
 */
public class CacheKey extends AbstractFile {

    public CacheKey(String path) {
        super(path);
    }

    public void setSize(long size) {
        setLength(size);
    }
}
