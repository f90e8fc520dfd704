package app.core;

/**
 * Something a drive's file system holds: a file tree's access or a file's output.
 */
public interface FsObject {
}
