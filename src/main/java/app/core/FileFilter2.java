package app.core;

/**
 * Decides which items a listing keeps.
 */
public interface FileFilter2 {

    boolean accept(FileItem item);
}
