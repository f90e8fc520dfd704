package app.core;

import java.io.PipedInputStream;

/**
 * The reading end of a PipeBuffer: the upload thread reads from it what the caller writes, and
 * closes it when the upload is over.
 */
public class StreamCloser extends PipedInputStream {
}
