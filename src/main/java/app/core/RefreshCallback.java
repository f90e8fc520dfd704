package app.core;

/**
 * Handed to a cloud file system's listing (MegaFileSystem.listFiles) by the caller that asked for
 * a refreshed list; the listing calls nothing on it.
 */
public interface RefreshCallback {
}
