/*
 * Buffers writes to a wrapped stream in a byte array borrowed from a ValueStore pool, passes large
 * writes straight through, and returns the array to the pool on close.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferOutputStream extends OutputStream {
    @NonNull
    private final OutputStream out;
    private ValueStore pool;

    private byte[] buffer;
    private int count;

    public PooledBufferOutputStream(@NonNull OutputStream out, @NonNull ValueStore pool) {
        this(out, pool, 64 * 1024);

    }

    @VisibleForTesting
    PooledBufferOutputStream(@NonNull OutputStream out, ValueStore pool, int bufferSize) {
        this.out = out;
        this.pool = pool;
        // The capacity checks below use buffer.length, the length of the array the pool returns,
        // rather than bufferSize.
        this.buffer = pool.find(bufferSize, byte[].class);
    }

    private void flushBuffer() throws IOException {
        if (count > 0) {
            out.write(buffer, 0, count);
            count = 0;
        }
    }

    private void flushIfFull() throws IOException {
        if (count == buffer.length) {
            flushBuffer();
        }
    }

    private void release() {
        if (buffer != null) {
            pool.put(buffer);
            buffer = null;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            // Pending bytes are flushed before the wrapped stream is closed, and the finally block
            // closes it even when that flush throws.
            flush();
        } finally {
            out.close();
        }
        release();
    }

    @Override
    public void flush() throws IOException {
        flushBuffer();
        out.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        buffer[count++] = (byte) oneByte;
        flushIfFull();
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@NonNull byte[] writeBuffer, int writeOffset, int writeLength)
            throws IOException {
        int seen = 0;
        do {
            int read = writeLength - seen;
            int writeIndex = writeOffset + seen;
            // The buffer is bypassed when it is empty and the remaining bytes would fill it at
            // least once: with a 64 KiB buffer, a 100 KiB write goes out in one call.
            if (this.count == 0 && read >= buffer.length) {
                out.write(writeBuffer, writeIndex, read);
                return;
            }

            // With 10 bytes already buffered and 70000 to write, the first pass copies 65526 bytes
            // and flushes the full buffer, and the next pass buffers the last 4474.
            int min = Math.min(read, buffer.length - this.count);

            System.arraycopy(writeBuffer, writeIndex, buffer, this.count, min);
            this.count += min;
            seen += min;

            flushIfFull();
        } while (seen < writeLength);
    }
}
