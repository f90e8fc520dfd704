/*
 * Wraps another InputStream and recycles the wrapper through a static queue shared by all threads.
 * obtain takes a pooled wrapper or makes a new one, then attaches the stream. release detaches it,
 * clears the error and puts the wrapper back. The read and skip methods catch IOException, store
 * it for getError and return -1 or 0. available, close, mark and reset pass calls and exceptions
 * straight through.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import com.bumptech.glide.util.Util;

public class PooledInputStream extends InputStream {
    private static final Queue<PooledInputStream> POOL = Util.createQueue(0);
    private InputStream stream;
    private IOException error;

    PooledInputStream() {
    }

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream stream) {
        PooledInputStream wrapped;
        synchronized (POOL) {
            // Polled under the queue's lock; release offers under the same lock.
            wrapped = POOL.poll();
        }

        if (wrapped == null) {
            wrapped = new PooledInputStream();
        }

        wrapped.setStream(stream);
        return wrapped;
    }

    /**
     * A -1 from read can mean end of stream or a caught failure; this tells the two apart until
     * release clears it.
     */
    @Nullable
    public IOException getError() {
        return error;
    }

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        // Closes only the wrapped stream; the wrapper goes back to the pool only through release.
        this.stream.close();
    }

    void setStream(@NonNull InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        int bytesRead;
        try {
            bytesRead = this.stream.read(buffer);
        } catch (IOException e) {
            this.error = e;
            bytesRead = -1;
        }

        return bytesRead;
    }

    public void release() {
        this.error = null;
        // The wrapped stream is dropped, not closed. Stream calls then throw NullPointerException
        // until obtain attaches a new stream.
        this.stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        long skippedCount;
        try {
            skippedCount = this.stream.skip(byteCount);
        } catch (IOException e) {
            this.error = e;
            // A failed skip reports 0, the same as no progress, so getError is the only sign of
            // the failure.
            skippedCount = 0L;
        }

        return skippedCount;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int bytesRead;
        try {
            bytesRead = this.stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.error = e;
            bytesRead = -1;
        }

        return bytesRead;
    }

    @Override
    public int read() {
        int result;
        try {
            result = this.stream.read();
        } catch (IOException e) {
            this.error = e;
            result = -1;
        }

        return result;
    }
}
