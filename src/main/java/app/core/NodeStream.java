package app.core;

import java.io.Closeable;

/**
 * An open stream on a file of a drive's file tree.
 */
public interface NodeStream extends Closeable {
}
