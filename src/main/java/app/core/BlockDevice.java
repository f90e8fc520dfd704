package app.core;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A drive read by byte offset, as a USB mass-storage device serves its blocks.
 */
public interface BlockDevice {
    /** Fills the buffer with the bytes from the offset on. */
    void read(long offset, ByteBuffer buffer) throws IOException;
}
