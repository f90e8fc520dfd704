package app.core;

import java.io.IOException;
import java.io.PipedOutputStream;

/**
 * The stream handed to a caller that writes a file to a cloud drive: a thread attached to it reads
 * the bytes from the connected StreamCloser and uploads them. close ends the data, waits for that
 * thread and throws when it reported the upload as failed.
 */
public class PipeBuffer extends PipedOutputStream {
    private Thread thread;
    private StreamCloser closer;
    private volatile boolean result;

    public void attach(Thread thread, StreamCloser closer) {
        this.thread = thread;
        this.closer = closer;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public void close() throws IOException {
        super.close();
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                closer.close();
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
        if (!result) {
            throw new IOException("Upload failed");
        }
    }
}
